package com.torvenix.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the plugin framework. No dex runs here: loadApk reads the plugin's package from the
 * apk file, and the plugin's classes come from the app's own class path.
 */
public class DLPluginManager {
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;

    private static DLPluginManager instance;
    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /**
     * The loaded plugin, or null when the file is no readable apk.
     */
    public DLPluginPackage loadApk(String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            return null;
        }
        DLPluginPackage pkg = new DLPluginPackage(path, context.getClassLoader(), info);
        packages.put(pkg.packageName, pkg);
        return pkg;
    }

    public DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public void removeLoadApk() {
        packages.clear();
    }

    /**
     * Unlike the plugin framework, which throws on an empty package name and launches the class
     * through its proxy activity after checking its type, this stub answers START_RESULT_NO_PKG
     * and starts the class itself.
     */
    public int startPluginActivity(Context context, DLIntent dlIntent) {
        DLPluginPackage pkg = getPackage(dlIntent.getPluginPackage());
        if (pkg == null) {
            return START_RESULT_NO_PKG;
        }
        Intent intent = new Intent(dlIntent);
        try {
            intent.setClass(context, pkg.classLoader.loadClass(dlIntent.getPluginClass()));
        } catch (ClassNotFoundException e) {
            return START_RESULT_NO_CLASS;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return START_RESULT_SUCCESS;
    }
}
