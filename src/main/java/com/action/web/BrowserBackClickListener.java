/*
 * Sends taps on the browser header's back icon to goBackOrFinish, which steps back in web history
 * or closes the fragment.
 */
package com.action.web;

import android.view.View;

class BrowserBackClickListener implements View.OnClickListener {
	final BrowserFragment fragment;

	BrowserBackClickListener(BrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.goBackOrFinish();
	}
}
