/*
 * Abstract base for payment screens that removes the title bar and then runs five subclass hooks
 * in a fixed order during onCreate. It also offers setContentView and findViewById overloads that
 * take resource names and resolve them through ResourceUtil.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 支付界面基类
 */
public abstract class PayBaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to this in onCreate before any hook runs, so the name-based lookups can use it from
	 * loadViewLayout onward.
	 */
	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content is set, and subclasses set content in loadViewLayout, which
		// runs later from initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		initView();
	}

	/** 加载布局,查找控件,事件监听，业务逻辑处理 */
	private void initView() {
		// Extras are read before the layout and views are set up, views are found before listeners
		// are attached, and processLogic runs last, once all of them are ready.
		getExtraParams();
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public void setContentView(String layoutResIDString) {
		super.setContentView(ResourceUtil.getLayoutId(mContext,
				layoutResIDString));
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public View findViewById(String idString) {
		return super.findViewById(ResourceUtil.getId(mContext, idString));
	}

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processLogic();

	protected abstract void loadViewLayout();

	protected abstract void getExtraParams();
}
