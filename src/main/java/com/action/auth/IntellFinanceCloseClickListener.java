/*
 * Finishes the whole hosting activity when the close control on the intelligent-finance screen is
 * tapped.
 */
package com.action.auth;

import android.view.View;

class IntellFinanceCloseClickListener implements View.OnClickListener{
	
	final IntellFinanceFragment fragment;
	
	IntellFinanceCloseClickListener(IntellFinanceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
	
}
