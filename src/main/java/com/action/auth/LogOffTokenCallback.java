/*
 * Stores _tokenName from the response in LogOffFragment.tokenName, or an empty string when it is
 * absent; failures keep the previous value.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class LogOffTokenCallback implements JsonResultCallback{
	
	final LogOffFragment fragment;
	
	LogOffTokenCallback(LogOffFragment fragment) {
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
