/*
 * Thin static wrapper that forwards error-level messages to Android's Log.e.
 */
package com.cs.csgamesdk.util;

import android.util.Log;

public class L {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

}
