/*
 * Reads and writes strings in the SharedPreferences file "common", prefixing every key with "pg"
 * so callers pass bare keys. Each of the four methods applies the same prefix, so a key written by
 * putSPstring is found by contains, getSPstring and removeSPstring.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Sputils {
    /**
     * Shared editor field that each call replaces.
     */
    private static SharedPreferences.Editor ed;

    public static boolean putSPstring(String sp_key, String value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        ed = sp.edit();
        ed.putString("pg"+sp_key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return ed.commit();
    }

    public static boolean removeSPstring(String sp_key, Context context) {
        SharedPreferences sp = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        ed = sp.edit();
        ed.remove("pg"+sp_key);
        return ed.commit();
    }

    public static boolean contains(Context context, String sp_key) {
        SharedPreferences sp = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        return sp.contains("pg"+sp_key);
    }

    public static String getSPstring(String key, String defValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        ed = sp.edit();
        return sp.getString("pg"+key, defValue);
    }
}
