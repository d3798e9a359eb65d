/*
 * Completes account closing: success opens the shared result screen tagged From=LogOff, and
 * failure resets the SMS inputs and then requests a new token.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * 销户成功，显示成功界面
 */
class LogOffSubmitCallback implements JsonResultCallback {
	
	final LogOffFragment fragment;
	
	LogOffSubmitCallback(LogOffFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		CommonResultFragment f = new CommonResultFragment();
		Bundle args = new Bundle();
		args.putString("From", "LogOff");
		f.setArguments(args);
		fragment.startFragment(f, true);
	}

	@Override
	public void onFailure(JSONObject data) {
		String errorMsgCode = data.optString("_exceptionMessageCode");
		// For the wrong-phone-code error only the input is cleared, keeping the countdown and
		// prompt; any other error also stops the timer and hides the prompt row.
		if("validation.input_mistake_phone_token".equals(errorMsgCode)){
			fragment.etVerifyInfo.setText("");
		}else{
			fragment.etVerifyInfo.setText("");
			fragment.smsTimer.stop();
			fragment.rootView.findViewById(fragment.activity.getId("ll_verify_prompt")).setVisibility(View.GONE);
		}
		// The token is requested after the inputs are reset, for every error code.
		fragment.requestToken();
	}

}
