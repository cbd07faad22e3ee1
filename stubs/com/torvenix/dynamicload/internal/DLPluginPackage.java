package com.torvenix.dynamicload.internal;

import android.content.pm.PackageInfo;

/**
 * Stand-in: the plugin framework's loaded plugin.
 */
public class DLPluginPackage {
    /**
     * Unlike the framework's package, this stub keeps no Resources, AssetManager or default
     * activity.
     */
    public final String packageName;
    public final String path;
    public final ClassLoader classLoader;
    public final PackageInfo packageInfo;

    public DLPluginPackage(String path, ClassLoader classLoader, PackageInfo packageInfo) {
        this.packageName = packageInfo.packageName;
        this.path = path;
        this.classLoader = classLoader;
        this.packageInfo = packageInfo;
    }
}
