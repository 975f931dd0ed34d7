/*
 * Abstract base for fragment pager adapters: subclasses supply the pages, while
 * FragmentPagerAdapter keeps and restores them through the FragmentManager.
 */
package com.cs.csgamesdk.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 页面适配器基类，由FragmentPagerAdapter保存与恢复页面
 */
public abstract class RestoreFragmentPagerAdapter extends FragmentPagerAdapter {

	public RestoreFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
