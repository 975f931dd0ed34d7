/*
 * Keeps a channel referer and an ad parameter in shared preferences under the keys
 * Constants.CHANNEL and Constants.AD_PARAM. Each static getter falls back to AppUtil.getMetaValue
 * with the same key when the stored value is null or empty. The setters are instance methods,
 * reached through the lazily created singleton from getInstance.
 */
package com.cs.csgamesdk.sdk;

import android.content.Context;

import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class StatisticsManager {
	
	private static StatisticsManager statisticsManager = null;
	
	/**
	 * Double-checked locking: the lock is taken only while no instance exists yet.
	 */
	public static StatisticsManager getInstance() {
		if (statisticsManager == null) {
			synchronized (StatisticsManager.class) {
				if (statisticsManager == null) {
					statisticsManager = new StatisticsManager();
				}
			}

		}
		return statisticsManager;
	}
	
	/**
	 * 设置渠道标识
	 */
	public void setReferer(Context context, String referer) {
		SharedPreferenceUtil.savePreference(context,
				Constants.CHANNEL, referer);
	}
	
	/**
	 * A stored value always wins; for example, after setReferer(context, "") the empty string
	 * counts as unset and the metadata value is returned instead.
	 */
	public static String getReferer(Context context) {
		String referer = (String) SharedPreferenceUtil.getPreference(context,
				Constants.CHANNEL, "");
		if (referer == null || referer.equals("")) {
			referer = AppUtil.getMetaValue(context,
					Constants.CHANNEL);
		}
		return referer;
	}
	
	/**
	 * 设置AdParam参数
	 */
	public void setAdParam(Context context, String adParam) {
		SharedPreferenceUtil.savePreference(context,
				Constants.AD_PARAM, adParam);
	}
	
	/**
	 * Same fallback as getReferer, using the Constants.AD_PARAM key.
	 */
	public static String getAdParam(Context context) {
		String adParam = (String) SharedPreferenceUtil.getPreference(context,
				Constants.AD_PARAM, "");
		if (adParam == null || adParam.equals("")) {
			adParam = AppUtil.getMetaValue(context,
					Constants.AD_PARAM);
		}
		return adParam;
	}
	
}
