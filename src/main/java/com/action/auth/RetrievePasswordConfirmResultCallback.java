/*
 * On success, clears both new password inputs and opens the result page tagged RetrieveConfirm; on
 * failure, calls fetchToken so the next attempt follows a token request.
 */
package com.action.auth;

import android.os.Bundle;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class RetrievePasswordConfirmResultCallback implements JsonResultCallback{
	final RetrievePasswordConfirmFragment fragment;
	
	RetrievePasswordConfirmResultCallback(RetrievePasswordConfirmFragment fragment){
		super();
		this.fragment=fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// Cleared before the switch, so the entered passwords do not remain in the inputs.
		fragment.newPasswordEdit.clear();
		fragment.confirmPasswordEdit.clear();
		CommonResultFragment fg = new CommonResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("From", "RetrieveConfirm");
		fg.setArguments(bundle);
		fragment.startFragment(fg, true);
	}

	@Override
	public void onFailure(JSONObject result) {
		fragment.fetchToken();
	}
}
