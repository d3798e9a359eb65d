/*
 * Click handler that finishes the host activity of the given CreditCard2Fragment, closing this
 * step of the form.
 */
package com.action.auth;

import android.view.View;

class CreditCard2CloseListener implements View.OnClickListener {
		
		final CreditCard2Fragment fragment;
		
		CreditCard2CloseListener(CreditCard2Fragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View view) {
			fragment.activity.finish();
		}
		
	}
