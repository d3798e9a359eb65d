/*
 * Handles the reply to an SMS-code request: success reveals the prompt row and shows the reply's
 * Content text, and failure stops the fragment's SMS timer.
 */
package com.action.auth;

import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class ChangePhonePromptCallback implements JsonResultCallback{
	final ChangePhoneFragment fragment;
	
	ChangePhonePromptCallback(ChangePhoneFragment changePhoneFragment){
		this.fragment = changePhoneFragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		fragment.rootView.findViewById(fragment.activity.getId("ll_verify_prompt")).setVisibility(View.VISIBLE);
		// optString gives an empty string when Content is missing.
		fragment.verifyPromptText.setText(response.optString("Content"));
	}

	@Override
	public void onFailure(JSONObject errors) {
		// The timer is stopped only if it exists.
		if (fragment.smsTimer != null) fragment.smsTimer.stop();
		}
}
