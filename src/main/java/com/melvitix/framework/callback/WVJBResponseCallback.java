/*
 * Passes one value back; WVJBWebViewClient's implementation relays it to the page.
 */
package com.melvitix.framework.callback;

/**
 * Hands a plugin's answer back to the caller of the JS bridge.
 */
public interface WVJBResponseCallback {

	void callback(Object data);
}
