/*
 * Connects the game script to an SDK written as a subclass. The script calls the static entries,
 * and each one posts to the UI thread of the most recently constructed bridge's activity, then
 * runs an abstract hook. showLogin and pay run only once sdk_init_success is true; otherwise the
 * script gets onSdkNotReady. Results go back as JavaScript strings built by the callbacks. A
 * bridge must be constructed before any entry is called, because every entry reads the static
 * current field.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The bridge between the game script and the SDK. The script calls the static entries (by the
 * engine's reflection); each runs the current bridge's hook on the UI thread. Results go back to
 * the script through the engine's evalString.
 */
public abstract class JavaBridgeTemplate {
    /**
     * The bridge of the activity created last; the static entries call it.
     */
    private static JavaBridgeTemplate current;

    /**
     * The activity whose runOnUiThread every static entry uses, reached through current.
     */
    protected AppActivityTemplate appActivity;
    /**
     * When true, the activity asks for the manifest's dangerous permissions on create.
     */
    protected boolean enable_request_permission = true;
    /**
     * Set by the subclass once the SDK reports its init; before that, login and pay are refused.
     */
    protected boolean sdk_init_success = false;
    /**
     * The result's JSON text is spliced in as an object literal, so {"userId":"1"} becomes
     * JavaBridge.onLoginResult({"userId":"1"}). A subclass may replace this field before login.
     */
    protected LoginCallback login_callback = new LoginCallback() {
        @Override
        public void onLoginResult(JSONObject result) {
            Cocos2dxJavascriptJavaBridge.evalString("JavaBridge.onLoginResult(" + result + ")");
        }
    };
    /**
     * This default callback only reports failure and has no success path to the script.
     */
    protected PayCallback pay_callback = new PayCallback() {
        @Override
        public void onFailed() {
            Cocos2dxJavascriptJavaBridge.evalString("JavaBridge.onPayFailed()");
        }
    };

    /**
     * Declares no methods; initSdk passes a fresh, empty instance to onInitSdk.
     */
    public interface InitCallback {
    }

    public interface LoginCallback {
        void onLoginResult(JSONObject result);
    }

    public interface PayCallback {
        void onFailed();
    }

    /**
     * roleDataReport turns the script's type string into one of these with valueOf, so the text
     * must match exactly; "levelup" throws IllegalArgumentException.
     */
    public enum RoleDataReportType {
        Create, Login, LevelUp
    }

    /**
     * Each construction replaces the earlier bridge as current, so later static calls reach only
     * the newest one.
     */
    public JavaBridgeTemplate(AppActivityTemplate appActivity) {
        this.appActivity = appActivity;
        current = this;
    }

    /**
     * Not gated: initSdk reaches this hook whether or not the SDK has already reported its init.
     */
    protected abstract void onInitSdk(InitCallback init_callback);

    protected abstract void onShowLogin(LoginCallback loginCallback);

    protected abstract void onPay(String orderId, String goodsId, String goodsName, String goodsType, float payPrice, String serverId, String serverName,
                                  String playerId, String playerName, String playerLvl, String realLevel, String vipLevel, PayCallback callback);

    protected abstract void onLogout();

    protected abstract void onOpenService();

    protected abstract void onOpenUserCenter();

    protected abstract void onEventRoleDataReport(RoleDataReportType roleDataType, String roleId, String roleName, String playerLvl,
                                                  String vipLevel, String createTime, String currencyNum, String serverId, String serverName, String partyName);

    protected abstract void onEventFinishGuide();

    protected abstract void onEventHotUpdateStart();

    protected abstract void onEventHotUpdateFinish();

    public abstract void onActivityConfigurationChanged(Configuration newConfig);

    public abstract void onActivityCreate(Bundle savedInstanceState);

    public abstract void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onActivitySaveInstanceState(Bundle outState);

    public abstract void onActivityStart();

    public abstract void onActivityResume();

    public abstract void onActivityPause();

    public abstract void onActivityDestroy();

    public abstract void onActivityRestart();

    public abstract void onActivityStop();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onActivityNewIntent(Intent intent);

    public abstract void onBackPressed();

    /**
     * Tells the script that the player has logged out.
     */
    public void callGameLogout(boolean isSwitchAccount) {
        // The boolean is written into the call as the literal true or false.
        Cocos2dxJavascriptJavaBridge.evalString("JavaBridge.onLogout(" + isSwitchAccount + ")");
    }

    /**
     * Throws NullPointerException if no bridge has been constructed yet, because current is still
     * null.
     */
    private static void runOnUiThread(Runnable action) {
        current.appActivity.runOnUiThread(action);
    }

    /**
     * Runs the action once the SDK is ready; before that the script is told it is not.
     */
    private static void runWhenSdkReady(String entry, Runnable action) {
        // The flag is read inside the posted runnable, so its value is checked when the UI thread
        // runs the action, not when the script calls the entry.
        runOnUiThread(() -> {
            if (current.sdk_init_success) {
                action.run();
            } else {
                // The entry name goes inside quotes, for example JavaBridge.onSdkNotReady("pay").
                Cocos2dxJavascriptJavaBridge.evalString("JavaBridge.onSdkNotReady(\"" + entry + "\")");
            }
        });
    }

    public static void initSdk() {
        runOnUiThread(() -> current.onInitSdk(new InitCallback() {
        }));
    }

    public static void showLogin() {
        runWhenSdkReady("showLogin", () -> current.onShowLogin(current.login_callback));
    }

    public static void pay(String orderId, String goodsId, String goodsName, String goodsType, float payPrice, String serverId, String serverName,
                           String playerId, String playerName, String playerLvl, String realLevel, String vipLevel) {
        runWhenSdkReady("pay", () -> current.onPay(orderId, goodsId, goodsName, goodsType, payPrice, serverId, serverName,
                playerId, playerName, playerLvl, realLevel, vipLevel, current.pay_callback));
    }

    public static void logout() {
        runOnUiThread(() -> current.onLogout());
    }

    public static void openService() {
        runOnUiThread(() -> current.onOpenService());
    }

    public static void openUserCenter() {
        runOnUiThread(() -> current.onOpenUserCenter());
    }

    public static void roleDataReport(String type, String roleId, String roleName, String playerLvl, String vipLevel,
                                      String createTime, String currencyNum, String serverId, String serverName, String partyName) {
        // valueOf runs inside the posted runnable, so an unknown type throws on the UI thread
        // rather than in the script's call.
        runOnUiThread(() -> current.onEventRoleDataReport(RoleDataReportType.valueOf(type), roleId, roleName, playerLvl,
                vipLevel, createTime, currencyNum, serverId, serverName, partyName));
    }

    public static void finishGuide() {
        runOnUiThread(() -> current.onEventFinishGuide());
    }

    public static void hotUpdateStart() {
        runOnUiThread(() -> current.onEventHotUpdateStart());
    }

    public static void hotUpdateFinish() {
        runOnUiThread(() -> current.onEventHotUpdateFinish());
    }
}
