/*
 * Finishes the whole hosting activity, not just the card-application fragment, when the close
 * control is tapped.
 */
package com.action.auth;

import android.view.View;

class ApplyMainCloseClickListener implements View.OnClickListener{
	
	final CreditCardApplyMainFragment fragment;

	ApplyMainCloseClickListener(CreditCardApplyMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
