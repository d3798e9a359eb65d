/*
 * Keeps app settings in the private "app_config" preferences file. String values are encrypted
 * with DesUtil on write and decrypted on read, while booleans and ints are stored as they are.
 * Each setter commits its own edit immediately.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvitix.framework.core.DesUtil;

/**
 * 本地数据存储
 * 
 */
public class SharedPreUtil {
	public SharedPreferences preferences;
	public static final String SPConfig = "app_config";

	public SharedPreUtil(Context context) {
		preferences = context.getSharedPreferences(SPConfig,
				Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEdit() {
		return preferences.edit();
	}

	public boolean getState(String key) {
		return preferences.getBoolean(key, false);
	}

	public String getString(String key) {
		String strTemp = preferences.getString(key, "");
		// An absent key or a stored empty string returns "" without calling DesUtil.decrypt, which
		// matches setString never encrypting empty values.
		if (!"".equals(strTemp)) {
			strTemp = DesUtil.decrypt(strTemp);
		}
		return strTemp;
	}

	public void setState(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void setString(String key,  String value) {
		// Null and empty values are written without encryption so getString can recognise them.
		if (value != null && !"".equals(value)) {
			value = DesUtil.encrypt(value);
		}
		preferences.edit().putString(key, value).commit();
	}

	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
	
	public int getInt(String key) {
		// -1 marks a missing key, so it cannot be told apart from a stored -1.
		return preferences.getInt(key, -1);
	}
}
