package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写及资源id获取
 */
public class ResUtils {
	/**
	 * Overwritten on each write, so it keeps only the latest editor.
	 */
	private static SharedPreferences.Editor ed;
	/**
	 * 判断是否含有key
	 * @param context
	 * @param sp
	 * @param key
	 */
	public static boolean contains(Context context, String sp, String key) {
		SharedPreferences sp1 = context.getSharedPreferences(sp, Context.MODE_PRIVATE);

		return sp1.contains(key);
	}
	/**
	 * @param context
	 *            上下文
	 * @param sp
	 *            文件名称
	 * @param key
	 *            存入的key
	 * @param value
	 *            存入的value
	 */
	public static void putSPstring(Context context, String sp, String key,
			String value) {
		SharedPreferences sp1 = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		ed = sp1.edit();
		ed.putString(key, value);
		// Synchronous write, and a failed write is not reported to the caller.
		ed.commit();
	}

	public static int getViewId(Context context, String name) {
		return getIdByType(context, "id", name);
	}
	public static int getStyleId(Context context, String name) {
		return getIdByType(context, "style", name);
	}
	/**
	 * 通过资源名称和资源类型获取资源id，上下文为null时抛出异常
	 * @param context
	 * @param type
	 * @param name
	 */
	public static int getIdByType(Context context, String type, String name) {
		// A result of 0 means no resource with this name and type exists in the app package.
		int id = 0;
		if (context != null) {
			id = context
					.getResources()
					.getIdentifier(name, type, context.getPackageName());
		} else {
			throw new NullPointerException("-----获取id的上下文为空-----");
		}
		return id;
	}
}
