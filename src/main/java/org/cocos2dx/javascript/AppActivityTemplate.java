/*
 * Base activity for a game screen that hands its lifecycle to a bridge object made by the
 * subclass. onCreate builds the bridge first, may ask for dangerous permissions not yet granted,
 * and then lets the bridge start. Each later lifecycle and result callback runs the framework's
 * own handling before passing the call on to that same bridge. onCreateJavaBridge must return a
 * bridge that is not null, because every override uses it without a check.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity: it creates the Java bridge and hands each lifecycle call to it.
 */
public abstract class AppActivityTemplate extends Activity {
    protected JavaBridgeTemplate javaBridge;

    protected abstract JavaBridgeTemplate onCreateJavaBridge();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge must exist before any override below runs, so it is made right after
        // super.onCreate and before any permission request.
        javaBridge = onCreateJavaBridge();
        if (javaBridge.enable_request_permission) {
            requestDangerousPermissions();
        }
        // The bridge starts after the permission request has been sent, so it cannot assume the
        // permissions are already granted.
        javaBridge.onActivityCreate(savedInstanceState);
    }

    /**
     * Asks for the manifest's dangerous permissions that are not granted yet.
     */
    private void requestDangerousPermissions() {
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // An unknown permission name throws NameNotFoundException here and ends the
                    // loop; names collected before it are still requested below.
                    PermissionInfo permissionInfo = getPackageManager().getPermissionInfo(permission, 0);
                    // getProtection strips flag bits and compares only the base level, so normal
                    // and signature permissions are skipped.
                    if (permissionInfo.getProtection() == PermissionInfo.PROTECTION_DANGEROUS
                            && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!missing.isEmpty()) {
            // Request code 1 marks this prompt; the answer comes back through
            // onRequestPermissionsResult and is passed to the bridge.
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        javaBridge.onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        javaBridge.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        javaBridge.onActivityRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        javaBridge.onActivitySaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        javaBridge.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        javaBridge.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        javaBridge.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        // As with the other lifecycle forwards, super runs first, so the bridge hears of the
        // destroy after the activity has already handled it.
        super.onDestroy();
        javaBridge.onActivityDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        javaBridge.onActivityRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        javaBridge.onActivityStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        javaBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        javaBridge.onActivityNewIntent(intent);
    }

    /**
     * Back belongs to the bridge: it decides whether and how the game closes.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish on back unless the bridge finishes
        // it.
        javaBridge.onBackPressed();
    }
}
