/*
 * Finishes the whole hosting activity when the account-closing screen's close control is tapped.
 */
package com.action.auth;

import android.view.View;

class LogOffCloseClickListener implements View.OnClickListener{
	
	final LogOffFragment fragment;
	
	LogOffCloseClickListener(LogOffFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
	
}
