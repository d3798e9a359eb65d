/*
 * Turns off WebFragment's JavaScript back path when the activity reports a timeout, so the back
 * key then finishes the fragment directly.
 */
package com.action.web;

import android.app.Dialog;

import com.melvitix.core.interf.OnTimeOutListener;

class WebTimeOutListener implements OnTimeOutListener {
	final WebFragment fragment;

	WebTimeOutListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		this.fragment.jsBackEnabled = false;
	}
}
