/*
 * Finishes the whole hosting activity when the close control on the second cash-out screen is
 * tapped.
 */
package com.action.auth;

import android.view.View;

class GetCash2CloseClickListener implements View.OnClickListener{
	
	final GetCash2Fragment fragment;
	
	GetCash2CloseClickListener(GetCash2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
	
}
