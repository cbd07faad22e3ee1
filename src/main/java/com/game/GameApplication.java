/*
 * Application entry that adds nothing to QYApplication's own startup.
 */
package com.game;

import com.obmebex.sdkall.sdk.activity.QYApplication;

public class GameApplication extends QYApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
