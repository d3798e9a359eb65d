/*
 * Handles the reply to an SMS code request on the second cash-out screen: success reveals the
 * verify-prompt row with the returned Content, and failure stops the resend countdown.
 */
package com.action.auth;

import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class GetCash2SmsSendCallback implements JsonResultCallback{

	final GetCash2Fragment fragment;

	GetCash2SmsSendCallback(GetCash2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.rootView.findViewById(fragment.activity.getId("ll_verify_prompt")).setVisibility(View.VISIBLE);
		fragment.verifyPromptView.setText(data.optString("Content"));
	}

	@Override
	public void onFailure(JSONObject data) {
		// The null check covers a failure that arrives before any timer was created.
		if (fragment.smsTimer != null) fragment.smsTimer.stop();
	}
	
}
