/*
 * Carries one JS bridge call to a native plugin method: the parameters, the response callback, the
 * calling web view and its activity. Plugin methods read these through the getters and may find
 * callback, webView or activity null.
 */
package com.melvitix.framework.entity;

import android.app.Activity;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.web.CSIIWebView;

/**
 * JS桥方法对应的本地处理插件实体
 */
public class PluginEntity {
	/** 传递给本地插件方法的参数 */
	private Object params = "";
	/** js桥返回方法 */
	private WVJBResponseCallback callback = null;
	/** 使用js桥的webview */
	private CSIIWebView webView = null;
	/** 使用js桥的activity */
	private Activity activity = null;

	public Activity getActivity() {
		return activity;
	}

	public WVJBResponseCallback getCallback() {
		return callback;
	}

	public Object getParams() {
		// A null params is reported as "", so callers can always call toString() on the result.
		return params == null ? "" : params;
	}

	public CSIIWebView getWebView() {
		return webView;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setCallback(WVJBResponseCallback callback) {
		this.callback = callback;
	}

	public void setParams(Object params) {
		this.params = params;
	}

	public void setWebView(CSIIWebView webView) {
		this.webView = webView;
	}
}
