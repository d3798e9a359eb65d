/*
 * Registered as the activity's timeout listener by BrowserFragment.initViews; its timeout callback
 * takes no action.
 */
package com.action.web;

import android.app.Dialog;

import com.melvitix.core.interf.OnTimeOutListener;

class BrowserTimeOutListener implements OnTimeOutListener {
	final BrowserFragment fragment;

	BrowserTimeOutListener(BrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeOut(Dialog dialog) {
	}
}
