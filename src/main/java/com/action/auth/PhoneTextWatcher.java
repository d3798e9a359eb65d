/*
 * TextWatcher on CreditCard1Fragment's phone field; only onTextChanged has any effect.
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed phone number drops the state of the code sent to the previous number: verifyOtp waits
 * for a new code, and the number counts as unverified again.
 */
class PhoneTextWatcher implements TextWatcher {

	final CreditCard1Fragment fragment;

	PhoneTextWatcher(CreditCard1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every edit, even one that ends on the same number, so any change calls for a
		// fresh code.
		fragment.otpSent = false;
		fragment.phoneVerified = false;
	}

}
