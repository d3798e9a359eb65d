/*
 * Click handler that finishes the host activity of the given CreditCard4Fragment, closing the
 * flow.
 */
package com.action.auth;

import android.view.View;

class CreditCard4CloseListener implements View.OnClickListener {

	final CreditCard4Fragment fragment;

	CreditCard4CloseListener(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.activity.finish();
	}

}
