/*
 * Stores the _tokenName value from the reply in the fragment's tokenName, using an empty string
 * when the key is missing. A failure leaves tokenName unchanged.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class PasswordTokenCallback implements JsonResultCallback {

	final CommonPasswordUpdateFragment fragment;

	PasswordTokenCallback(CommonPasswordUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.tokenName = data.optString("_tokenName", "");
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
