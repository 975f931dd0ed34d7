/*
 * Base for the SDK's activities. onCreate removes the title bar and then runs five subclass hooks
 * in a fixed order. The String overloads resolve layout and view names to ids through
 * ResourceUtil.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.cs.csgamesdk.util.ResourceUtil;

public abstract class BaseActivity extends FragmentActivity implements OnClickListener {
	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, so it comes before
		// super.onCreate and the layout hook.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// mContext is assigned before initView because the String overloads resolve names against
		// it.
		mContext = this;
		initView();
	}

	private void initView() {
		// Extras are read first, then the layout is set and views looked up, so views exist before
		// listeners and logic run.
		getExtraParams();
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	public void setContentView(int layoutId) {
		super.setContentView(layoutId);
	}

	public void setContentView(String layoutId) {
		super.setContentView(ResourceUtil.getLayoutId(mContext, layoutId));
	}

	public View findViewById(int viewId) {
		return super.findViewById(viewId);
	}

	public View findViewById(String viewId) {
		return super.findViewById(ResourceUtil.getId(mContext, viewId));
	}

	protected abstract void findViewById();

	protected abstract void loadViewLayout();

	protected abstract void processLogic();

	protected abstract void setListener();

	protected abstract void getExtraParams();
}
