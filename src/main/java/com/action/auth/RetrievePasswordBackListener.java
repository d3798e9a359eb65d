/*
 * Finishes the hosting activity when the retrieve password back control is clicked.
 */
package com.action.auth;

import android.view.View;

class RetrievePasswordBackListener implements View.OnClickListener{
	
	final RetrievePasswordFragment fragment;
	
	RetrievePasswordBackListener(RetrievePasswordFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
