package com.obmebex.sdkall.sdk.activity;

import android.app.Application;

/**
 * The SDK's application; the game's application extends it.
 */
public class QYApplication extends Application {
}
