/*
 * Finishes the cash-out transfer: success opens the shared result screen tagged From=GetCash, and
 * failure fetches a fresh token and resets the SMS inputs.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * 完成转账，显示结果
 */
class GetCash2SubmitCallback implements JsonResultCallback{

	final GetCash2Fragment fragment;
	
	GetCash2SubmitCallback(GetCash2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		CommonResultFragment f = new CommonResultFragment();
		Bundle args = new Bundle();
		args.putString("From", "GetCash");
		f.setArguments(args);
		fragment.startFragment(f,true);
	}
	
	@Override
	public void onFailure(JSONObject data) {
		// A new token is requested on every failure, before the inputs are reset.
		fragment.generateToken();
		String errorMsgCode = data.optString("_exceptionMessageCode");
		// For the wrong-phone-code error only the input is cleared, keeping the countdown and
		// prompt so the user can retype; any other error also stops the timer and hides the prompt
		// row.
		if("validation.input_mistake_phone_token".equals(errorMsgCode)){
			fragment.verifyCodeInput.setText("");
		}else{
			fragment.verifyCodeInput.setText("");
			fragment.smsTimer.stop();
			fragment.rootView.findViewById(fragment.activity.getId("ll_verify_prompt")).setVisibility(View.GONE);
		}
	}
}
