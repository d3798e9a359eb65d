/*
 * Handles the server reply to a phone-change submit in ChangePhoneFragment. On success the next
 * screen is chosen by fragment.mode, and the mode is passed on as MsgCheck. On failure the entered
 * code is cleared, the SMS countdown may stop, and a new token is always requested.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class ChangePhoneSubmitCallback implements JsonResultCallback{
	final ChangePhoneFragment fragment;
	
	ChangePhoneSubmitCallback(ChangePhoneFragment changePhoneFragment){
		this.fragment = changePhoneFragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Mode "0" goes to the confirm step and mode "1" goes straight to the result page with the
		// new number. Any other mode does nothing.
		if("0".equals(fragment.mode)){
			ChangePhoneConfirmFragment changePhoneConfirmFragment = new ChangePhoneConfirmFragment();
			Bundle bundle = new Bundle();
			bundle.putString("MsgCheck", fragment.mode);
			changePhoneConfirmFragment.setArguments(bundle);
			fragment.startFragment(changePhoneConfirmFragment, true);
		}else if("1".equals(fragment.mode)){
			CommonResultFragment commonResultFragment = new CommonResultFragment();
			Bundle bundle = new Bundle();
			bundle.putString("From", "ChangePhone");
			// Data carries the new number exactly as typed, read when the reply arrives.
			bundle.putString("Data", fragment.newPhoneEdit.getText().toString());
			bundle.putString("MsgCheck", fragment.mode);
			commonResultFragment.setArguments(bundle);
			fragment.startFragment(commonResultFragment, true);
		}
	}

	@Override
	public void onFailure(JSONObject errors) {
		// A wrong SMS code only clears the field and keeps the countdown running. Other errors
		// also stop the timer and hide the prompt row.
		if("validation.input_mistake_phone_token".equals(errors.optString("_exceptionMessageCode"))){
			fragment.verifyInfoEdit.setText("");
		}else{
			fragment.verifyInfoEdit.setText("");
			fragment.smsTimer.stop();
			fragment.rootView.findViewById(fragment.activity.getId("ll_verify_prompt")).setVisibility(View.GONE);
		}
		//重新获取token
		fragment.requestToken();
	}
}
