/*
 * Passes the Content string of a successful response, or an empty string if absent, to
 * submitChange; a failure makes no call, so the change is not submitted.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class ChangeBindCardMessageCallback implements JsonResultCallback{
	final ChangeBindCardFragment fragment;
	
	ChangeBindCardMessageCallback(ChangeBindCardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		String message = result.optString("Content", "");
		fragment.submitChange(message);
	}

	@Override
	public void onFailure(JSONObject result) {

	}

}
