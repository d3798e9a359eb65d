/*
 * Finishes the hosting activity when the change phone confirmation back control is clicked.
 */
package com.action.auth;

import android.view.View;

class ChangePhoneConfirmBackListener implements View.OnClickListener{
	final ChangePhoneConfirmFragment fragment;
	
	ChangePhoneConfirmBackListener(ChangePhoneConfirmFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
