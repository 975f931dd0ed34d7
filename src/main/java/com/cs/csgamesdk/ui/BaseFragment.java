/*
 * Base for the SDK's fragments. onCreateView runs the subclass hooks, inflates the layout the
 * subclass chose by name or id, and keeps that view for later lookups by name or id.
 */
package com.cs.csgamesdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.cs.csgamesdk.util.ResourceUtil;

public abstract class BaseFragment extends Fragment implements OnClickListener {

	public LayoutInflater mInflater;
	public View mContentView;
	/**
	 * Zero means no layout was chosen; onCreateView then falls back to the default Fragment view
	 * and skips the view hooks.
	 */
	private int resId = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		getExtraParams();
		loadViewLayout();
		if (resId != 0) {
			mContentView = inflater.inflate(resId, container, false);
			findViewById();
			// Here processLogic runs before setListener, the reverse of BaseActivity's order.
			processLogic();
			setListener();
			return mContentView;
		} else {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}
	
	public void setContentView(int resId) {
		this.resId = resId;
	}

	public void setContentView(String layoutId) {
		resId = ResourceUtil.getLayoutId(getActivity(), layoutId);
	}

	/**
	 * Valid only after onCreateView has inflated mContentView, because lookups go through that
	 * view.
	 */
	public View findViewById(String resId) {
		return mContentView.findViewById(ResourceUtil.getId(getActivity(), resId));
	}
	
	public View findViewById(int resId) {
		return mContentView.findViewById(resId);
	}
	
	protected abstract void findViewById();

	protected abstract void loadViewLayout();

	protected abstract void processLogic();

	protected abstract void setListener();
	
	protected abstract void getExtraParams();
}
