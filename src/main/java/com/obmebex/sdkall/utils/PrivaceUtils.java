package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写及资源id获取
 */
public class PrivaceUtils {
	/**
	 * Shared by all calls, so it only holds the editor used by the most recent putSPstring.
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
		// commit() writes to disk synchronously and blocks the calling thread. Its success flag is
		// discarded.
		ed.commit();
	}

	/**
	 * 以下都是根据资源名称，首先判断上下文，不是null就获取指定资源id
	 * @param context
	 * @param name
	 */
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
		// getIdentifier returns 0 when the package has no resource of that name and type, so
		// callers must treat 0 as "not found".
		int id = 0;
		if (context != null) {
			id = context
					.getResources()
					.getIdentifier(name, type, context.getPackageName());
		} else {
			// A null context fails here with a clear message instead of a bare NPE later.
			throw new NullPointerException("-----获取id的上下文为空-----");
		}
		return id;
	}
}
