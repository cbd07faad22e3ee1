package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContextWrapper;
import android.os.Environment;

import com.obmebex.sdkall.utils.MD5Utils;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.hw.pluginpaysdk.mvp.ui.activity.BmLoginActivity;
import com.torvenix.sdk.HwJokeApi;

import org.cocos2dx.javascript.JavaBridgeTemplate;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import hw.jokebm.PluginLoader;

/**
 * SDK init, login through the plugin and the SDK server, crash and error reports.
 */
public class LoginTest extends GameTestBase {

    @Test
    public void initSdkRegistersTheCrashHandlerAndSwitchListenerAndOpensLoginAndPay() throws Exception {
        // Both gated entries answer in call order before init, so they land at indices 0 and 1.
        game.run("showLogin");
        game.run("pay o1 g1 Gems gem 6.0 s1 S1 r1 Hero 1 1 0");
        assertEquals("JavaBridge.onSdkNotReady(\"showLogin\")", script().get(0));
        assertEquals("JavaBridge.onSdkNotReady(\"pay\")", script().get(1));

        game.run("initSdk");
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCrashHandler);
        assertNotNull(BmNews280Manange.switchAccountListener);
        game.run("showLogin");
        assertTrue(game.top() instanceof BmLoginActivity);
        // The size stays at 2: after init, showLogin opens the login screen and sends nothing to
        // the script.
        assertEquals(2, script().size());
    }

    @Test
    public void initWithoutSharedStorageStillInstallsTheCrashHandler() {
        // A context whose getExternalCacheDir returns null stands for missing shared storage; init
        // must still install the handler.
        HwJokeApi.newInstance().init(new ContextWrapper(game.top()) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        }, 1);
        // assertSame requires the very singleton that getInstance(1) returns, not just any
        // MyCrashHandler.
        assertSame(MyCrashHandler.getInstance(1), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void loginThroughThePluginHandsTheScriptTheSignedUser() throws Exception {
        login("10001");

        assertEquals(1, requests("packageVersionCode=100"));
        assertTrue(new File(game.top().getFilesDir(), "BmPlugin.apk").exists());
        String line = lastScriptLine();
        // Strips the call prefix and the trailing ")" so the JSON argument can be parsed.
        JSONObject json = new JSONObject(line.substring("JavaBridge.onLoginResult(".length(), line.length() - 1));
        assertEquals(0, json.getInt("statusCode"));
        assertEquals("10001", json.getString("userId"));
        assertEquals("000013", json.getString("platformId"));
        // The sign is the MD5 of userId, platformId, timestamp and the token, joined in that order
        // with no separators.
        assertEquals(MD5Utils.stringToMD5("10001" + "000013" + json.getString("timestamp") + "pgame-token"), json.getString("sign"));
        assertTrue(game.top() instanceof ActivityPgame);
    }

    @Test
    public void aLoginWithStorageRightsCopiesThePluginToSharedStorage() throws Exception {
        // With both storage permissions and a plugin already in the files dir, login must also
        // copy it to shared storage.
        shadowOf(game.top().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (InputStream bundled = game.top().getAssets().open("pluginpaysdk.apk")) {
            Files.copy(bundled, new File(game.top().getFilesDir(), "BmPlugin.apk").toPath());
        }
        game.run("initSdk");
        game.run("showLogin");

        assertTrue(new File(Environment.getExternalStorageDirectory(), PluginLoader.SDCARD_PLUGIN_PATH).exists());
        assertTrue(game.top() instanceof BmLoginActivity);
    }

    @Test
    public void loginMistakesTellTheScriptNothing() throws Exception {
        game.run("initSdk");
        // Called directly and twice before settling; the second call is dropped, so only one
        // update check and one extra screen appear.
        JavaBridgeTemplate.showLogin();
        JavaBridgeTemplate.showLogin();
        game.settle();
        assertEquals("a second login while one runs is dropped", 1, requests("check-for-updates"));
        assertEquals(2, game.screens.size());

        // An empty user id gives a toast and sends no token check.
        game.run("tap Login");
        assertEquals("Please enter your user id", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("a=checkToken"));

        game.run("type 0");
        game.run("tap Login");
        // The request for user 0 is sent, but the server's refusal leaves the script with no line
        // at all.
        assertEquals("the server refuses user 0", 1, requests("a=checkToken"));
        assertTrue(script().isEmpty());
    }

    @Test
    public void aSavedCrashIsUploadedAtTheNextLogin() throws Exception {
        game.run("initSdk");
        // Invoking the handler directly stores a crash without throwing one through the test.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("broken in the game"));
        game.run("showLogin");

        assertEquals(1, requests("exception-log/report"));
        assertTrue(requests("broken in the game") == 1 && requests("\"source\":\"game\"") == 1);
        // A second login must not send the saved report again.
        game.run("showLogin");
        assertEquals("the report is sent once", 1, requests("exception-log/report"));
    }

    @Test
    public void aPluginThatCannotBeLoadedIsReportedAndReplacedByTheBundledOne() throws Exception {
        File plugin = new File(game.top().getFilesDir(), "BmPlugin.apk");
        // A file that cannot be loaded is reported, the plugin still opens, and the file is
        // overwritten.
        Files.write(plugin.toPath(), "not an apk".getBytes());
        game.run("initSdk");
        game.run("showLogin");

        assertEquals(1, requests("loadPlugin_pkg == null"));
        assertTrue(game.top() instanceof BmLoginActivity);
        assertFalse(new String(Files.readAllBytes(plugin.toPath())).equals("not an apk"));
    }
}
