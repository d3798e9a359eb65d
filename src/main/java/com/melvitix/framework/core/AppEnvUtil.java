/*
 * Reports whether a network is connected, takes an MD5 of the installed package file through
 * Md5Util, and gets the version code from DeviceUtil. Each method takes a Context and keeps no
 * state.
 */
package com.melvitix.framework.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvitix.core.util.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 运行环境：网络状态、安装包签名、版本号
 */
public class AppEnvUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * APKMD5_FLAG为安装包文件的MD5，读不到时为null
	 */
	public static Map<String, String> getSignatureMap(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			// getPackageCodePath is the installed APK's path. A read failure leaves the key
			// present with a null value rather than absent.
			map.put("APKMD5_FLAG", Md5Util.digestFile(new File(context.getPackageCodePath())));
		} catch (IOException e) {
			map.put("APKMD5_FLAG", null);
		}
		return map;
	}

	/**
	 * versionCode，与DeviceUtil.getVersionCode相同
	 */
	public static String getVersionId(Context context) {
		return DeviceUtil.getVersionCode(context);
	}
}
