/*
 * Main activity whose bridge factory first initialises the SDK application with this activity,
 * then returns a JavaBridgePgame bound to it.
 */
package com.game;

import com.obmebex.sdkall.sdk.activity.RequestInctence;

import org.cocos2dx.javascript.AppActivityTemplate;
import org.cocos2dx.javascript.JavaBridgeTemplate;

public class ActivityPgame extends AppActivityTemplate {
    /**
     * 初始化sdk应用并创建对应的JavaBridge
     */
    @Override
    protected JavaBridgeTemplate onCreateJavaBridge() {
        RequestInctence.getInstance().initApp(this);
        return new JavaBridgePgame(this);
    }
}
