/*
 * Shows the transaction password reset verification prompt with the response's Content on success;
 * on failure stops the SMS countdown if the fragment has a timer.
 */
package com.action.auth;

import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class TransPasswordResetPromptCallback implements JsonResultCallback{
	final TransPasswordResetFragment fragment;
	
	TransPasswordResetPromptCallback(TransPasswordResetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		fragment.rootView.findViewById(
				fragment.activity.getId("ll_verify_prompt")).setVisibility(
				View.VISIBLE);
		fragment.verifyPromptText.setText(result.optString("Content"));
	}

	@Override
	public void onFailure(JSONObject result) {
		// Guarded because a failure can arrive before any timer has been assigned.
		if (fragment.smsTimer != null) fragment.smsTimer.stop();
	}

}
