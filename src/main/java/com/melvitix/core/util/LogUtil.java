/*
 * Static logging facade that forwards each call to the matching LogHelper method, taking either a
 * Context and message or a message and flag string.
 */
package com.melvitix.core.util;

import android.content.Context;

import com.melvitix.framework.core.LogHelper;
import com.melvitix.network.okhttp.OkLog;

/**
 * 打印日志类
 */
public class LogUtil {

	public static void out(Context context, String msg) {
		LogHelper.print(context, msg);
	}

	public static void d(Context context, String msg) {
		LogHelper.debug(context, msg);
	}

	public static void e(Context context, String msg) {
		LogHelper.error(context, msg);
	}

	public static void i(Context context, String msg) {
		LogHelper.info(context, msg);
	}

	public static void v(Context context, String msg) {
		LogHelper.verbose(context, msg);
	}

	private static void out(String msg, String flag) {
		LogHelper.print(msg, flag);
	}

	public static void d(String msg, String flag) {
		LogHelper.debug(msg, flag);
	}

	public static void e(String msg, String flag) {
		LogHelper.error(msg, flag);
	}

	/**
	 * Turns both OkLog and LogHelper output on or off with one flag.
	 */
	public static void isDebug(boolean isDebug) {
		OkLog.IsDebug = isDebug;
		LogHelper.enabled = isDebug;
	}

}
