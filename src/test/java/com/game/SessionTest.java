/*
 * Covers the role report, logout, account switch, exit through back, and the passing of lifecycle
 * events. For the lifecycle check, the SDK's request object is swapped by reflection for a channel
 * that records each call. The role report is read from a static Bundle the plugin keeps, and
 * logout from the script lines.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.activity.RequestInctence;
import com.torvenix.hw.pluginpaysdk.mvp.BmPluginInIt;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Role report, logout and account switch, exit, lifecycle.
 */
public class SessionTest extends GameTestBase {

    @Test
    public void roleReportReachesThePluginWithTheLoggedInUser() throws Exception {
        // The base does not reset this static field, so it is cleared here before the null check.
        BmPluginInIt.lastReport = null;
        game.run("initSdk");
        // Before login, the report only toasts and never reaches the plugin.
        game.run("roleDataReport Create r1 Hero 1 0 1700000000 0 s1 Server1 none");
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertNull(BmPluginInIt.lastReport);

        login("10001");
        game.run("roleDataReport LevelUp r1 Hero 11 0 1700000000 100 s1 Server1 none");
        Bundle report = BmPluginInIt.lastReport;
        assertEquals("Hero", report.getString("report_game_role"));
        assertEquals("r1", report.getString("report_game_roleId"));
        assertEquals("11", report.getString("report_game_level"));
        assertEquals("s1", report.getString("report_game_serviceid"));
        assertEquals("Server1", report.getString("report_game_service"));
        // The typed user id arrives as the int 10001, not as a string.
        assertEquals(10001, report.getInt("report_game_userId"));
    }

    @Test
    public void logoutAndAccountSwitchTellTheScript() throws Exception {
        login("10001");
        game.run("logout");
        assertEquals("JavaBridge.onLogout(false)", lastScriptLine());

        script().clear();
        game.run("showLogin");
        // Switching account from the login screen sends exactly one onLogout(false), toasts, and
        // returns to the game.
        game.run("tap \"Switch account\"");
        assertEquals(Arrays.asList("JavaBridge.onLogout(false)"), script());
        assertEquals("Account switched", ShadowToast.getTextOfLatestToast());
        assertTrue(game.top() instanceof ActivityPgame);
    }

    @Test
    public void backEndsTheProcessThroughTheSdkExit() throws Exception {
        game.run("initSdk");
        // The exited flag shows the back press ended the app through the SDK's exit.
        game.run("back");
        assertTrue(game.exited);
    }

    @Test
    public void lifecycleCallsReachTheChannel() throws Exception {
        RecordingRequest channel = new RecordingRequest(game.top());
        Field request = RequestInctence.class.getDeclaredField("request");
        request.setAccessible(true);
        // Replaces the private request field of the RequestInctence singleton, so later lifecycle
        // calls reach the recorder.
        request.set(RequestInctence.getInstance(), channel);
        ActivityController<? extends Activity> controller = game.screens.get(0);

        // This chain produces the pause, stop, restart, start and resume events in that order.
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("again"));
        Intent pick = new Intent("pick");
        // Request code 7 has no meaning beyond needing a result to deliver through receiveResult.
        controller.get().startActivityForResult(pick, 7);
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();

        // containsAll checks presence only, not order or repeats; the message prints the recorded
        // list on failure.
        assertTrue(channel.calls.toString(), channel.calls.containsAll(Arrays.asList(
                "onPause", "onStop", "onReStart", "onStart", "onResume", "onNewIntent", "onActivityResult", "sdkDestroy")));
    }

    /**
     * A channel that records the lifecycle calls QYManager hands it.
     */
    static class RecordingRequest extends AllMainRequest {
        /**
         * Appended in call order by the lifecycle overrides below.
         */
        final List<String> calls = new ArrayList<>();

        RecordingRequest(Activity activity) {
            super(activity);
        }

        /**
         * These overrides return empty values or do nothing; only the lifecycle ones record.
         */
        public String getSDKVersionName() { return ""; }
        public String getTargetPlatgormId() { return ""; }
        public void doThridInit(OnThirdSdkListener listener) { }
        public void doThirdLogin(OnThirdSdkListener listener) { }
        public void loadEmptyData2(int type, Response response) { }
        public void loadData2(int type, Response response) { }
        public void doThridLogout(OnThirdSdkListener listener) { }
        public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener) { }
        public void doThridExit(OnThirdSdkListener listener) { }
        public void LoginSuccess(int pid) { }
        public void saveChargeData(Boolean b) { }
        public void showFlaot(Activity activity) { }
        public void hideFlaot(Activity activity) { }
        public void onStart(Activity context) { calls.add("onStart"); }
        public void onResume(Activity context) { calls.add("onResume"); }
        public void onReStart(Activity context) { calls.add("onReStart"); }
        public void onNewIntent(Activity context, Intent intent) { calls.add("onNewIntent"); }
        public void sdkDestroy() { calls.add("sdkDestroy"); }
        public void sdkSwitchUser() { }
        public void onPause(Activity context) { calls.add("onPause"); }
        public void onStop(Activity context) { calls.add("onStop"); }
        public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
        public boolean isexitbyExitView() { return false; }
        public void setcurrentmCtx(Activity activity) { }
    }
}
