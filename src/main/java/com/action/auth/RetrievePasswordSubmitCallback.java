/*
 * First step of password retrieval: on success it carries the identity inputs and the response's
 * TrsPassword into RetrievePasswordConfirmFragment; on failure it resets the SMS code step.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class RetrievePasswordSubmitCallback implements JsonResultCallback{
	final RetrievePasswordFragment fragment;
	
	RetrievePasswordSubmitCallback(RetrievePasswordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		RetrievePasswordConfirmFragment confirmFragment = new RetrievePasswordConfirmFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", fragment.nameEdit.getText().toString());
		bundle.putString("certificate", fragment.idNoEdit.getText().toString());
		bundle.putString("phone", fragment.phoneEdit.getText().toString());
		// An absent TrsPassword is passed on as an empty string.
		bundle.putString("TrsPassword", result.optString("TrsPassword",""));
		confirmFragment.setArguments(bundle);
		fragment.startFragment(confirmFragment, true);
		// Cleared after the switch, so the trade password does not stay in its input.
		fragment.tradePasswordEdit.clear();
	}

	@Override
	public void onFailure(JSONObject result) {
		String code = result.optString("_exceptionMessageCode");
		// A wrong phone token only clears the code; other errors also stop the timer and hide the
		// prompt. No token is requested here, unlike the other result callbacks.
		if("validation.input_mistake_phone_token".equals(code)){
			fragment.verifyCodeEdit.setText("");
		} else {
			fragment.verifyCodeEdit.setText("");
			fragment.smsTimer.stop();
			fragment.rootView.findViewById(
					fragment.activity.getId("ll_verify_prompt")).setVisibility(
					View.GONE);
		}
	}

}
