/*
 * Reads the app's own package info from PackageManager for its version name and code, plus the
 * current screen width; a failed lookup is logged and becomes "", not an exception.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 设备及客户端信息
 */
public class DeviceUtil {

	private static final String TAG = "DeviceUtil";

	/**
	 * 客户端版本名称，读取失败时为""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info == null || info.versionName == null) {
			return "";
		}
		return info.versionName;
	}

	/**
	 * 客户端版本号(versionCode)的文本，读取失败时为""
	 */
	public static String getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info == null) {
			return "";
		}
		// versionCode is an int, so 12 becomes "12".
		return String.valueOf(info.versionCode);
	}

	/**
	 * 屏幕宽度，单位px
	 */
	public static int getMetricsWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 requests no optional sections; the version fields are filled regardless.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			LogUtil.e(TAG, e.getMessage());
			return null;
		}
	}
}
