package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.dynamicload.internal.DLPluginPackage;
import com.torvenix.hw.pluginpaysdk.mvp.BmPluginInIt;
import com.torvenix.hw.pluginpaysdk.mvp.ui.activity.BmLoginActivity;
import com.torvenix.sdk.HwJokeApi;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import hw.jokebm.UpdateInfo;

/**
 * The backend announces a newer plugin (versionCode 101, built by aapt at build time).
 */
public class PluginUpdateTest extends GameTestBase {
    /**
     * Read from a system property; if the property is unset, the File constructor throws
     * NullPointerException while the test object is built.
     */
    private final File update = new File(System.getProperty("plugin.update.apk"));

    private DLPluginPackage loadedPlugin() {
        // The package currently registered for the plugin, with its file path and version.
        return DLPluginManager.getInstance(game.top()).getPackage(HwJokeApi.PLUGIN_PACKAGE_NAME);
    }

    /**
     * Serves the update file as version 101 with the given type and MD5, then starts a login.
     */
    private void loginWithUpdate(int updateType, String md5) throws Exception {
        game.server.serveUpdate(update, 101, updateType, md5);
        game.run("initSdk");
        game.run("showLogin");
    }

    @Test
    public void updateDownloadsAndLoadsTheNewPlugin() throws Exception {
        loginWithUpdate(1, null);
        // Choosing to update downloads the file once and loads it from hostTemp.apk.
        game.run("tap \"Gamekiller-SDK Update\"");

        assertEquals(1, requests("GET /plugin/update.apk"));
        assertTrue(game.top() instanceof BmLoginActivity);
        assertTrue(loadedPlugin().path.endsWith("hostTemp.apk"));
        assertEquals(101, loadedPlugin().packageInfo.versionCode);
    }

    @Test
    public void laterLoadsTheCurrentPluginAndHandsItTheUpdate() throws Exception {
        loginWithUpdate(1, null);
        // Choosing later skips the download, loads version 100, and hands the update's URL and MD5
        // to the plugin.
        game.run("tap \"Talk to you next time\"");

        assertEquals(0, requests("GET /plugin/update.apk"));
        assertTrue(game.top() instanceof BmLoginActivity);
        assertEquals(100, loadedPlugin().packageInfo.versionCode);
        assertEquals(game.server.url("/plugin/update.apk"), BmPluginInIt.pluginUrl);
        assertEquals(UpdateInfo.getInstance().getMd5(), BmPluginInIt.map.get("md5"));
    }

    @Test
    public void aWrongMd5FallsBackToTheCurrentPlugin() throws Exception {
        // The MD5 does not match the served file, so the download is not used and BmPlugin.apk
        // stays loaded.
        loginWithUpdate(1, "00000000000000000000000000000000");
        game.run("tap \"Gamekiller-SDK Update\"");

        assertTrue(game.top() instanceof BmLoginActivity);
        assertTrue(loadedPlugin().path.endsWith("BmPlugin.apk"));
        assertEquals(100, loadedPlugin().packageInfo.versionCode);
    }

    @Test
    public void anUpdateWithoutMd5FallsBackToTheCurrentPlugin() throws Exception {
        // An empty MD5 is treated like a wrong one.
        loginWithUpdate(1, "");
        game.run("tap \"Gamekiller-SDK Update\"");

        assertTrue(game.top() instanceof BmLoginActivity);
        assertTrue(loadedPlugin().path.endsWith("BmPlugin.apk"));
    }

    @Test
    public void otherUpdateTypesDownloadAtOnceWithTheTimerAsFallback() throws Exception {
        // The latch holds the download open; type 2 starts it at once without a dialog, so only
        // the game screen is up.
        game.server.downloadGate = new CountDownLatch(1);
        loginWithUpdate(2, null);
        assertEquals(1, game.screens.size());

        // Advancing the main looper 7 seconds fires the timer, which loads the current plugin
        // while the download is still blocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        game.settle();
        assertTrue("the timer loaded the current plugin", game.top() instanceof BmLoginActivity);
        assertTrue(loadedPlugin().path.endsWith("BmPlugin.apk"));

        // Releasing the download afterwards changes nothing: there are still two screens and the
        // same BmPlugin.apk.
        game.server.downloadGate.countDown();
        game.settle();
        assertEquals("the late download is not loaded", 2, game.screens.size());
        assertTrue(loadedPlugin().path.endsWith("BmPlugin.apk"));
    }
}
