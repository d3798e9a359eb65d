/*
 * Click handler that finishes the host activity of the given CreditCard1Fragment, closing the
 * flow.
 */
package com.action.auth;

import android.view.View;

class CreditCardCloseListener implements View.OnClickListener {
		
		final CreditCard1Fragment fragment;
		
		CreditCardCloseListener(CreditCard1Fragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View view) {
			fragment.activity.finish();
		}
		
	}
