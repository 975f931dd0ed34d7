/*
 * Static helpers that read device facts as strings for statistics: phone model, OS release, screen
 * size, a network-type code, a carrier code and a local IPv4 address. The network and carrier
 * methods turn system values into the short numeric codes listed in their comments, and they
 * return "0" whenever nothing matches.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 统计接口所需的设备信息
 */
public class DevicesUtil {

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 分辨率，如 480*800
	 */
	public static String getDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 网络类型：0 无网络，1 2G，2 其他移动网络（3G/4G），3 WIFI（示例URL中的 device_network=3）
	 */
	public static String buildNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo can return null when there is no network, so the null check must
		// come before any other call on info.
		if (info == null || !info.isConnected()) {
			return "0";
		}
		// Wi-Fi is checked before the subtype switch, because the subtypes listed there only sort
		// mobile connections.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "3";
		}
		// Any mobile subtype not listed, including unknown or newer ones, falls to the default and
		// is reported as "2".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "1";
		default:
			return "2";
		}
	}

	/**
	 * 运营商：1 中国移动，2 中国联通，3 中国电信，0 其他或无SIM卡
	 */
	public static String getCarrierType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator gives the SIM's operator code as a string; an empty value, when there is
		// no SIM, matches nothing and ends as "0".
		String operator = tm.getSimOperator();
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
			return "1";
		} else if ("46001".equals(operator) || "46006".equals(operator)) {
			return "2";
		} else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
			return "3";
		}
		return "0";
	}

	/**
	 * 本机第一个非回环的IPv4地址，没有时为 ""
	 */
	public static String getPsdnIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// The null check covers getNetworkInterfaces giving no enumeration, so that case ends
			// in "" like a machine with no usable address.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Interfaces and their addresses are walked in the order the system lists
					// them, so "first" follows that order; IPv6 and loopback addresses are
					// skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// The error is only printed and the method falls through to return "".
			e.printStackTrace();
		}
		return "";
	}

}
