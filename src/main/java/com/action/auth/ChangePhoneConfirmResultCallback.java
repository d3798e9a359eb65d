/*
 * Completes the phone change: on success it stores the new number under MobilePhone and opens the
 * result page with that number as Data; on failure it calls fetchToken before the next attempt.
 */
package com.action.auth;

import android.os.Bundle;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class ChangePhoneConfirmResultCallback implements JsonResultCallback{
	final ChangePhoneConfirmFragment fragment;

	ChangePhoneConfirmResultCallback(ChangePhoneConfirmFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// Saved before the fragment switch, reading the same input that is put in the bundle
		// below.
		fragment.activity.sharedPreUtil.setString("MobilePhone", fragment.newPhoneInput
				.getText().toString());
		CommonResultFragment fg = new CommonResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("From", "ChangePhone");
		bundle.putString("Data", fragment.newPhoneInput.getText().toString());
		fg.setArguments(bundle);
		fragment.startFragment(fg, true);
	}

	@Override
	public void onFailure(JSONObject result) {
		fragment.fetchToken();
	}

}
