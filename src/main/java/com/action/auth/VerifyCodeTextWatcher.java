/*
 * Watches the SMS code field and calls the fragment's verifyOtp each time the text reaches exactly
 * six characters; the other two TextWatcher hooks are empty.
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the SMS code with the server (verifyOtp) as soon as a whole code has been typed. The
 * reply sets phoneVerified, which submitApply requires.
 */
class VerifyCodeTextWatcher implements TextWatcher {

	/** 短信验证码位数 */
	private static final int CODE_LENGTH = 6;

	final CreditCard1Fragment fragment;

	VerifyCodeTextWatcher(CreditCard1Fragment fragment) {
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
		// verifyOtp itself returns until a code has been requested (otpSent).
		if (s.length() == CODE_LENGTH) {
			// The check is equality, not at least: deleting to five and typing back to six calls
			// verifyOtp again, while text longer than six never triggers it.
			fragment.verifyOtp();
		}
	}

}
