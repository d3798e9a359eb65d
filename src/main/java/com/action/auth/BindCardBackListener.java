/*
 * Finishes the hosting activity when the bind card back control is clicked.
 */
package com.action.auth;

import android.view.View;

class BindCardBackListener implements View.OnClickListener{
	final BindCardFragment fragment;

	BindCardBackListener(BindCardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
