/*
 * Looks up values in the app's manifest meta-data and turns a missing package, bundle or key into
 * the empty string rather than null or an exception.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the manifest's application meta-data.
 */
public class Utils {

    /**
     * The meta-data value as a String, "" when absent.
     */
    public static String getMeTaData(Context ctx, String key) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf also covers meta-data that is not a string, so an integer 5 comes
            // back as "5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log("meta-data " + key + " not found: " + e.getMessage());
            return "";
        }
    }

    public static String getNOXMeTaData(Context ctx, String key) {
        // Does the same lookup as getMeTaData and reads no other source.
        return getMeTaData(ctx, key);
    }
}
