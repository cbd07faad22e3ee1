/*
 * Stores one string in the named private preferences file; apply saves it in the background and
 * returns at once.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

public class SharedPreferencesUtils {

    public static void setStringApply(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
