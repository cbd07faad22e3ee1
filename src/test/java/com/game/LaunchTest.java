/*
 * After launch, exactly one screen is up. It is an ActivityPgame whose bridge is a
 * JavaBridgePgame, with the SDK's request set to QYRequest and the application set to
 * GameApplication.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.sdkall.sdk.activity.RequestInctence;
import com.obmebex.sdkall.sdk.request.QYRequest;

import org.junit.Test;

import java.lang.reflect.Field;

public class LaunchTest extends GameTestBase {

    @Test
    public void launcherOpensTheGameWithItsBridgeAfterTheSdkApp() throws Exception {
        assertEquals(1, game.screens.size());
        ActivityPgame activity = (ActivityPgame) game.top();
        // The field is looked up on AppActivityTemplate, where it is declared, because
        // getDeclaredField does not search superclasses.
        Field bridge = org.cocos2dx.javascript.AppActivityTemplate.class.getDeclaredField("javaBridge");
        bridge.setAccessible(true);
        assertTrue(bridge.get(activity) instanceof JavaBridgePgame);
        assertTrue(RequestInctence.getInstance().getRequest() instanceof QYRequest);
        assertTrue(activity.getApplication() instanceof GameApplication);
    }
}
