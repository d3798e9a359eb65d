/*
 * Adapts a PluginCallBack to the WVJBResponseCallback that plugins expect, passing every response
 * to onResult and turning a null response into an empty string.
 */
package com.melvitix.framework.manager;

import com.melvitix.framework.callback.PluginCallBack;
import com.melvitix.framework.callback.WVJBResponseCallback;

class ResponseCallbackAdapter implements WVJBResponseCallback {
	private final PluginCallBack callback;

	ResponseCallbackAdapter(PluginCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void callback(Object data) {
		if (data != null) {
			callback.onResult(data);
		} else if (data == null) {
			callback.onResult("");
		}
	
	}

}
