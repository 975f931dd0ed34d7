/*
 * Keeps at most one float button on screen through a lazily created singleton. Show builds a
 * FloatMenu only while none is held. Hide removes the held one and clears the reference, so a
 * later show builds a new button.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 悬浮按钮管理者：同一时间只显示一个悬浮按钮
 */
public class FloatMenuManager {

	private static FloatMenuManager mInstance;

	/** 当前显示的悬浮按钮，没有显示时为null */
	private FloatMenu mFloatMenu;

	private FloatMenuManager() {
	}

	public static synchronized FloatMenuManager getInstance() {
		if (mInstance == null) {
			mInstance = new FloatMenuManager();
		}
		return mInstance;
	}

	/**
	 * 显示悬浮按钮，已显示时不再添加
	 */
	public void showFloatMenu(Context context) {
		// While a button is held, the context passed on later calls is ignored.
		if (mFloatMenu == null) {
			// FloatMenu adds itself to the WindowManager in its constructor.
			mFloatMenu = new FloatMenu(context, ResourceUtil.getDrawableId(
					context, "cs_float_main"));
		}
	}

	/**
	 * 隐藏悬浮按钮，没有显示时什么也不做
	 */
	public void hideFloatMenu() {
		if (mFloatMenu != null) {
			mFloatMenu.hideFloatMenu();
			// Dropping the reference after hiding is what lets the next showFloatMenu create a
			// button again.
			mFloatMenu = null;
		}
	}
}
