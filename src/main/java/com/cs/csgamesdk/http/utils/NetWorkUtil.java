/*
 * Reports on the currently active network through ConnectivityManager: whether it is connected,
 * and whether it runs over wifi, mobile data or something else.
 */
package com.cs.csgamesdk.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// May be null when no network is active; both public methods check for that first.
		return manager.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型：wifi、mobile、other，无网络时为none
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that exists but is not yet connected also counts as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		// Any other connection type, such as ethernet, reports "other".
		return "other";
	}
}
