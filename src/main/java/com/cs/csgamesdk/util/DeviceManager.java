/*
 * Returns a device identifier that falls back in steps: the telephony device id, then the secure
 * ANDROID_ID, then a random UUID. The UUID is made once and stored in shared preferences under
 * "device_uuid", so later calls get the same value. One lazily created instance serves all
 * callers.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：IMEI，取不到时用ANDROID_ID，再取不到时用保存在本应用中的UUID
 */
public class DeviceManager {

	private static DeviceManager sInstance;

	private DeviceManager() {
	}

	public static synchronized DeviceManager getInstance() {
		if (sInstance == null) {
			sInstance = new DeviceManager();
		}
		return sInstance;
	}

	public String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// 没有权限或系统不再提供IMEI
		}
		// An empty string counts like null here, so an empty device id also falls through to
		// ANDROID_ID.
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(imei)) {
			imei = (String) SharedPreferenceUtil.getPreference(context, "device_uuid", "");
			if (TextUtils.isEmpty(imei)) {
				imei = UUID.randomUUID().toString();
				SharedPreferenceUtil.savePreference(context, "device_uuid", imei);
			}
		}
		return imei;
	}

}
