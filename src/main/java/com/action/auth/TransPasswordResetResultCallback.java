/*
 * Finishes the transaction password reset: success clears both new password inputs and opens the
 * result page tagged TransPasswordReset; failure resets the code step.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class TransPasswordResetResultCallback implements JsonResultCallback{
	final TransPasswordResetFragment fragment;
	
	TransPasswordResetResultCallback(TransPasswordResetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// Cleared before the switch so the new passwords do not stay in the inputs.
		fragment.newPasswordEdit.clear();
		fragment.confirmPasswordEdit.clear();
		CommonResultFragment fg = new CommonResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("From", "TransPasswordReset");
		fg.setArguments(bundle);
		fragment.startFragment(fg, true);
	}

	@Override
	public void onFailure(JSONObject result) {
		String code = result.optString("_exceptionMessageCode");
		// For a wrong phone token only the code is cleared and the timer keeps running; other
		// errors also stop the timer and hide the prompt.
		if ("validation.input_mistake_phone_token".equals(code)) {
			fragment.verifyCodeEdit.setText("");
		} else {
			fragment.verifyCodeEdit.setText("");
			fragment.smsTimer.stop();
			fragment.rootView.findViewById(
					fragment.activity.getId("ll_verify_prompt")).setVisibility(
					View.GONE);
		}
		// Called in both branches; this flow uses requestToken where the others use fetchToken.
		fragment.requestToken();
	}

}
