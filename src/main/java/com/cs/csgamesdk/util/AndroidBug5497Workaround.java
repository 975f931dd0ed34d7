/*
 * Resizes a dialog's content view to the window's visible height whenever layout changes, so the
 * soft keyboard pushes the content up. assistActivity attaches a global layout listener to the
 * first child of the content frame. Each callback measures the visible frame and sets a new height
 * only when it differs from the last one.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏Dialog中软键盘弹出时不会调整布局（Android bug 5497）：
 * 让内容的高度跟随窗口可见区域的高度
 */
public class AndroidBug5497Workaround {

	public static void assistActivity(Dialog dialog) {
		// The instance is not stored; the listener registered on the view tree keeps it reachable.
		new AndroidBug5497Workaround(dialog);
	}

	private View mChildOfContent;
	private int usableHeightPrevious;
	private ViewGroup.LayoutParams frameLayoutParams;

	private AndroidBug5497Workaround(Dialog dialog) {
		ViewGroup content = (ViewGroup) dialog.getWindow().findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
		frameLayoutParams = mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		// usableHeightPrevious starts at 0, so the first layout pass always sets an explicit
		// height. Later passes with an unchanged height skip requestLayout, which would otherwise
		// trigger another layout pass.
		if (usableHeightNow != usableHeightPrevious) {
			frameLayoutParams.height = usableHeightNow;
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// Visible height in pixels, e.g. top 48 and bottom 1200 with the keyboard open gives 1152.
		return r.bottom - r.top;
	}

}
