/*
 * Handles the outcome of submitting the card change: success opens the shared result page tagged
 * ChangeBindCard, failure resets the verification step.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class ChangeBindCardResultCallback implements JsonResultCallback{
	final ChangeBindCardFragment fragment;
	
	ChangeBindCardResultCallback(ChangeBindCardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		CommonResultFragment fg = new CommonResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("From", "ChangeBindCard");
		fg.setArguments(bundle);
		fragment.startFragment(fg, true);
	}

	@Override
	public void onFailure(JSONObject result) {
		String code = result.optString("_exceptionMessageCode");
		// For a wrong phone token only the code input is cleared, leaving the running timer and
		// prompt in place; any other error also stops the timer and hides the prompt.
		if ("validation.input_mistake_phone_token".equals(code)) {
			fragment.verifyInput.setText("");
		} else {
			fragment.verifyInput.setText("");
			fragment.smsTimer.stop();
			fragment.rootView.findViewById(
					fragment.activity.getId("ll_verify_prompt")).setVisibility(
					View.GONE);
		}
		// Runs in both branches, so each retry follows a new fetchToken call.
		fragment.fetchToken();
	}

}
