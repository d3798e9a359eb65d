package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * Stores the token name delivered by the token request; a failed request leaves the previous
 * value.
 */
class ChangePhoneTokenCallback implements JsonResultCallback {
	final ChangePhoneFragment fragment;

	ChangePhoneTokenCallback(ChangePhoneFragment paramChangePhoneFragment) {
		fragment = paramChangePhoneFragment;
	}

	@Override
	public void onFailure(JSONObject paramJSONObject) {
	}

	@Override
	public void onSuccess(JSONObject paramJSONObject) {
		// A missing _tokenName key gives an empty string, never null.
		fragment.tokenName = paramJSONObject.optString("_tokenName", "");
	}
}
