/*
 * Finishes the whole hosting activity when the close control on the first cash-out screen is
 * tapped.
 */
package com.action.auth;

import android.view.View;

class GetCash1CloseClickListener implements View.OnClickListener{
	
	final GetCash1Fragment fragment;
	
	GetCash1CloseClickListener(GetCash1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
	
}
