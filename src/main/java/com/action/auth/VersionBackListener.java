/*
 * Finishes the hosting activity when the version screen back control is clicked.
 */
package com.action.auth;

import android.view.View;

class VersionBackListener implements View.OnClickListener{
	final VersionFragment fragment;

	VersionBackListener(VersionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
