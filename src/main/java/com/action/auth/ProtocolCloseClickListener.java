/*
 * Finishes the whole hosting activity when the close control on the card protocol screen is
 * tapped.
 */
package com.action.auth;

import android.view.View;

class ProtocolCloseClickListener implements View.OnClickListener{
	
	final CreditCardProtocalFragment fragment;
	
	ProtocolCloseClickListener(CreditCardProtocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
	
}
