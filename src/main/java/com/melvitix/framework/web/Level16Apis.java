/*
 * Keeps the API 16 WebSettings call in a separate class with a private constructor; it is reached
 * only through CSIIWebView's version-guarded call.
 */
package com.melvitix.framework.web;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

/**
 * 封装API 16才提供的WebSettings方法
 */
@SuppressLint("NewApi")
class Level16Apis {

    /**
     * 不允许file协议的url访问任意来源的资源（API 16及以上）
     * */
    static void disableUniversalAccess(WebSettings settings) {
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    private Level16Apis() {
    }
}
