/*
 * Finishes the host activity when the web header's home icon is tapped, which closes more than
 * this fragment.
 */
package com.action.web;

import android.view.View;

class WebCloseClickListener implements View.OnClickListener {
	final WebFragment fragment;

	WebCloseClickListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.activity.finish();
	}
}
