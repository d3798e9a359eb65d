/*
 * Finishes the whole host activity, not just the fragment, when the browser header's home icon is
 * tapped.
 */
package com.action.web;

import android.view.View;

class BrowserCloseClickListener implements View.OnClickListener {
	final BrowserFragment fragment;

	BrowserCloseClickListener(BrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.activity.finish();
	}
}
