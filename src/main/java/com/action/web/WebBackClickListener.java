/*
 * Sends taps on the web header's back icon to WebFragment.callJsBackPlugin, so the page's VXBack
 * reply decides whether to close.
 */
package com.action.web;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
	final WebFragment fragment;

	WebBackClickListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.callJsBackPlugin();
	}
}
