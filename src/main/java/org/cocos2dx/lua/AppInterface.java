/*
 * Bridge from Lua into Java. call loads the class named by fun from this package, creates it
 * through its no-argument constructor and hands the request to it as an IHandler. init must run
 * before call or getActivity, because both read the instance it sets.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * Lua 与 Java 的桥：Lua 调用 call(fun, arg, key)，由本包中名为 fun 的 IHandler 处理
 */
public class AppInterface {

	private static AppInterface mInstance;

	/** 游戏的Activity */
	public Activity _activity;

	public static void init(Activity activity) {
		mInstance = new AppInterface();
		mInstance._activity = activity;
	}

	public static Activity getActivity() {
		return mInstance._activity;
	}

	public static String call(String fun, String arg, String key) {
		try {
			Constructor<?> constructor = Class.forName("org.cocos2dx.lua." + fun)
					.getDeclaredConstructor();
			// setAccessible lets a handler keep its constructor private.
			constructor.setAccessible(true);
			IHandler handler = (IHandler) constructor.newInstance();
			return handler.handle(mInstance, fun, arg, key);
		} catch (Exception e) {
			Log.e("AppInterface", "call " + fun + " failed", e);
			return "";
		}
	}
}
