/*
 * Click handler that finishes the host activity of the given CreditCard3Fragment, ending the flow.
 */
package com.action.auth;

import android.view.View;

class CreditCard3CloseListener implements View.OnClickListener {

	final CreditCard3Fragment fragment;

	CreditCard3CloseListener(CreditCard3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.activity.finish();
	}

}
