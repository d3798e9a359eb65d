/*
 * Finishes the hosting activity when the change phone back control is clicked.
 */
package com.action.auth;

import android.view.View;

class ChangePhoneBackListener implements View.OnClickListener{
	final ChangePhoneFragment fragment;

	ChangePhoneBackListener(ChangePhoneFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
