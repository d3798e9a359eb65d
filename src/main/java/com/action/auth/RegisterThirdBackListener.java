/*
 * Finishes the hosting activity when the third registration step's back control is clicked.
 */
package com.action.auth;

import android.view.View;

class RegisterThirdBackListener implements View.OnClickListener{
	final RegisterThirdFragment fragment;

	RegisterThirdBackListener(RegisterThirdFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
