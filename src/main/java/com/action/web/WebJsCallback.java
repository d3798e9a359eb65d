/*
 * Receives the page's reply to the VXBack plugin call. It finishes WebFragment only when the
 * reply's string form is exactly "true" and keeps it open on any other reply.
 */
package com.action.web;

import com.melvitix.framework.callback.WVJBResponseCallback;

class WebJsCallback implements WVJBResponseCallback {
	final WebFragment fragment;

	WebJsCallback(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(Object result) {
		if ("true".equals(result.toString()))
			this.fragment.finishFragment();
	}
}
