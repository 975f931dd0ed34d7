/*
 * Reads a single application meta-data value from the manifest by key.
 */
package com.cs.csgamesdk.http.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppUtil {

	/**
	 * 获取application中的meta-data值，aapt会把数字存成Integer，统一转为String
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null both when the key is missing and when the package lookup fails, so
			// callers cannot tell the two cases apart.
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
