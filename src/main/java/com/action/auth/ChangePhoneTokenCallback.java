/*
 * Stores the _tokenName from a successful reply on the fragment, or an empty string when that key
 * is absent; a failure leaves the field unchanged.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class ChangePhoneTokenCallback implements JsonResultCallback {
	final ChangePhoneFragment fragment;

	ChangePhoneTokenCallback(ChangePhoneFragment changePhoneFragment) {
		fragment = changePhoneFragment;
	}

	@Override
	public void onFailure(JSONObject result) {
	}

	@Override
	public void onSuccess(JSONObject result) {
		fragment.tokenName = result.optString("_tokenName", "");
	}
}
