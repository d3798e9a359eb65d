/*
 * Debug and error logging that reaches Android's Log only while the static IsDebug switch is true;
 * the switch starts out false.
 */
package com.melvitix.network.okhttp;

import android.util.Log;

/**
 * 网络请求日志，IsDebug为true时输出
 */
public class OkLog {

    public static boolean IsDebug = false;

    public static void d(String tag, String msg) {
        if (IsDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (IsDebug) {
            Log.e(tag, msg);
        }
    }
}
