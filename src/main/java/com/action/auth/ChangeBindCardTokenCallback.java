/*
 * Stores the _tokenName value of a successful response in fragment.token, or an empty string if
 * the key is absent; a failure leaves the previous token untouched.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class ChangeBindCardTokenCallback implements JsonResultCallback{
	final ChangeBindCardFragment fragment;
	
	ChangeBindCardTokenCallback(ChangeBindCardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		fragment.token = result.optString("_tokenName","");
	}

	@Override
	public void onFailure(JSONObject result) {
	}
}
