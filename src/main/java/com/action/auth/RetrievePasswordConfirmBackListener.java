/*
 * Finishes the hosting activity when the retrieve password confirmation back control is clicked.
 */
package com.action.auth;

import android.view.View;

class RetrievePasswordConfirmBackListener implements View.OnClickListener{
	final RetrievePasswordConfirmFragment fragment;
	
	RetrievePasswordConfirmBackListener(RetrievePasswordConfirmFragment fragment){
		super();
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
