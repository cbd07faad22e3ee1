package com.obmebex.sdkall.utils;

import android.util.Log;

/**
 * SDK log: prints only while logEnabled is set (Constants.setLogFalg).
 */
public class LogUtil {
    public static boolean logEnabled = false;

    public static void log(String msg) {
        if (logEnabled) {
            Log.d("QYSDK", msg);
        }
    }
}
