/*
 * Calls the version fragment's finishFragment when its close control is clicked.
 */
package com.action.auth;

import android.view.View;

class VersionCloseListener implements View.OnClickListener{
	final VersionFragment fragment;

	VersionCloseListener(VersionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.finishFragment();
	}
}
