/*
 * Sets up a focusable PopupWindow that closes on outside touch, then runs the subclass hooks
 * loadViewLayout, findViewById, processLogic and setListener from the constructor. The content
 * view is kept in mContentView so that id- and name-based lookups search it.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cs.csgamesdk.util.ResourceUtil;

public abstract class BasePopupWindow  extends PopupWindow implements View.OnClickListener {

	protected int mDirection;
	protected Context mContext;
	protected View mContentView;

	public BasePopupWindow(Context context, int direction, int width) {
		super(context);
		mDirection = direction;
		init(context, width);
	}

	/**
	 * Leaves mDirection at 0.
	 */
	public BasePopupWindow(Context context, int width) {
		super(context);
		init(context, width);
	}
	/**
	 * These hooks run inside the superclass constructor, before the subclass's own field
	 * initializers, so a value a hook stores in an initialized subclass field is overwritten
	 * afterward. loadViewLayout must set the content before findViewById reads mContentView.
	 */
	private void init (Context context, int width) {
		this.mContext = context;
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// Android releases.
		this.setBackgroundDrawable(new ColorDrawable());
		this.setTouchable(true);
		loadViewLayout();
		this.setWidth(width);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById();
		processLogic();
		setListener();
	}
	
	public void setContentView (int resId) {
		mContentView = LayoutInflater.from(mContext).inflate(resId, null);
		super.setContentView(mContentView);
	}
	
	public void setContentView (String name) {
		mContentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, name), null);
		super.setContentView(mContentView);
	}
	
	@Override
	public void setContentView (View v) {
		mContentView = v;
		super.setContentView(mContentView);
	}
	
	public View findViewById (int viewId) {
		return mContentView.findViewById(viewId);
	}
	
	public View findViewById (String id) {
		return mContentView.findViewById(ResourceUtil.getId(mContext, id));
	}
	
	/**
	 * Calls PopupWindow.dismiss directly, bypassing any dismiss override in a subclass.
	 */
	public void dismissAnimation () {
		super.dismiss();
	}

	public abstract void loadViewLayout();

	public abstract void findViewById();

	public abstract void processLogic();

	public abstract void setListener();

}
