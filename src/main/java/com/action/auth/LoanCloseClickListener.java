/*
 * Finishes the whole hosting activity when the loan screen's close control is tapped.
 */
package com.action.auth;

import android.view.View;

class LoanCloseClickListener implements View.OnClickListener{
	
	final LoanFragment fragment;
	
	LoanCloseClickListener(LoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
	
}
