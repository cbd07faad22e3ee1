/*
 * Base for the Robolectric game tests. Before each test, it clears by reflection the static
 * singletons and flags that an earlier test left in the sandbox, empties the recorded script
 * calls, and launches the app. After each test, it stops the app. The helpers read the recorded
 * evalString lines and count the server's requests, and login drives the same script-level steps a
 * player would.
 */
package com.game;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.sdk.request.QYRequest;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.hw.pluginpaysdk.mvp.ui.activity.PayActivity;
import com.torvenix.sdk.HwJokeApi;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import hw.jokebm.PluginLoader;
import hw.jokebm.UpdateInfo;

/**
 * Each test launches the app as the start does, with the server stand-in, after clearing the
 * singletons that a previous test in the same sandbox left behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected final StartGame game = new StartGame();

    @Before
    public void launch() throws Exception {
        // Each listed class must declare a static field named instance; otherwise getDeclaredField
        // throws NoSuchFieldException and every test fails in setup.
        for (Class<?> cls : new Class<?>[]{QYRequest.class, QYManager.class, HwJokeApi.class, PluginLoader.class,
                DLPluginManager.class, MyCrashHandler.class, UpdateInfo.class}) {
            Field instance = cls.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null target is used because the field is static; setting it to null forces the
            // next getInstance to build a new object.
            instance.set(null, null);
        }
        PluginLoader.pluginLoaded = false;
        QYRequest.bamen_userid = "0";
        QYRequest.roleInfos = null;
        Constants.urlEnable = true;
        PayActivity.answerPaid = false;
        // script() reads this same list, so each test sees only its own calls.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        game.launch();
    }

    @After
    public void stop() {
        game.stop();
    }

    protected List<String> script() {
        return Cocos2dxJavascriptJavaBridge.evaluated;
    }

    protected String lastScriptLine() {
        // Returns null on an empty list rather than throwing.
        return script().isEmpty() ? null : script().get(script().size() - 1);
    }

    /**
     * The server stand-in's requests whose line contains the text.
     */
    protected long requests(String text) {
        // Counts each request line that contains the text, so one text found in three requests
        // gives 3.
        return game.server.requests.stream().filter(r -> r.contains(text)).count();
    }

    /**
     * The order matters: showLogin before initSdk would only produce onSdkNotReady.
     */
    protected void login(String userId) throws Exception {
        game.run("initSdk");
        game.run("showLogin");
        game.run("type " + userId);
        game.run("tap Login");
    }
}
