/*
 * Saves and reads single values in one private preferences file, cs_preference_file, choosing the
 * typed put or get call from the runtime class of the value or default.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

	/**
	 * Only Integer, Long, Float, Boolean and String are accepted; null or any other type reaches
	 * the throw.
	 */
	public static void savePreference(Context context, String key, Object value) {

		SharedPreferences sp = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(key, String.valueOf(value));
		} else {
			throw new IllegalArgumentException("不能存储这种类型");
		}

		editor.commit();

	}

	/**
	 * The default's class picks the getter: a default of 0 (Integer) calls getInt, so a key saved
	 * as a String throws ClassCastException there.
	 */
	public static Object getPreference(Context context, String key, Object defValue) {

		SharedPreferences sp = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);

		Object object;

		if (defValue instanceof Integer) {
			object = sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			object = sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			object = sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Boolean) {
			object = sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof String) {
			object = sp.getString(key, String.valueOf(defValue));
		} else {
			throw new IllegalArgumentException("不能得到这种类型");
		}

		return object;
	}

}
