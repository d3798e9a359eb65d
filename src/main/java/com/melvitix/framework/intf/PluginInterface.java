/*
 * Contract for plugins that WVJBWebViewClient loads and calls through exec. Each call passes the
 * event name, the parsed data, and a callback that is null when the page expects no answer.
 */
package com.melvitix.framework.intf;

import android.app.Activity;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.web.CSIIWebView;

/**
 * A native plugin called from pages (through the JS bridge) or from native code.
 */
public interface PluginInterface {

	/**
	 * @param className  the plugin's fully qualified class name
	 * @param methodName the plugin method, taking a PluginEntity
	 */
	void exec(String className, String methodName, Object params, WVJBResponseCallback callback);

	void initialize(Activity activity);

	void initialize(CSIIWebView webView);
}
