/*
 * Once the code check succeeds, marks the phone as verified, clears otpSent, and disables the
 * phone field so the verified number cannot be edited.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class VerifyStateCallback implements JsonResultCallback {

	final CreditCard1Fragment fragment;

	VerifyStateCallback(CreditCard1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.phoneVerified = true;
		fragment.otpSent = false;
		fragment.phoneEdit.setEnabled(false);
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
