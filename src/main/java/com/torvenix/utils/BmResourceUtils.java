package com.torvenix.utils;

import com.torvenix.dynamicload.internal.DLPluginPackage;

/**
 * 插件类加载
 */
public final class BmResourceUtils {

    /**
     * The class through the plugin package's class loader; null when the package is null or the
     * class is absent.
     */
    public static Class<?> getClass(DLPluginPackage pkg, String className) {
        if (pkg == null) {
            return null;
        }
        try {
            return pkg.classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
