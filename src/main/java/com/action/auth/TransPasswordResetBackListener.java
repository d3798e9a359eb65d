/*
 * Finishes the hosting activity when the transaction password reset back control is clicked.
 */
package com.action.auth;

import android.view.View;

class TransPasswordResetBackListener implements View.OnClickListener{
	final TransPasswordResetFragment fragment;
	
	TransPasswordResetBackListener(TransPasswordResetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
