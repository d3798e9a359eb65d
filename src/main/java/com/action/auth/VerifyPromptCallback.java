/*
 * Handles the reply to the verification SMS request. Success shows the prompt row with the
 * server's Content text and sets otpSent; failure stops the countdown timer if one was created.
 */
package com.action.auth;

import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class VerifyPromptCallback implements JsonResultCallback {

	final CreditCard1Fragment fragment;

	VerifyPromptCallback(CreditCard1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.rootView.findViewById(fragment.activity.getId("ll_verify_prompt")).setVisibility(View.VISIBLE);
		fragment.verifyPromptView.setText(data.optString("Content"));
		fragment.otpSent = true;
	}

	@Override
	public void onFailure(JSONObject data) {
		if (fragment.smsTimer != null) fragment.smsTimer.stop();
	}

}
