/*
 * Stores _tokenName from the response in GetCash2Fragment.transferParams, or an empty string when
 * the response has none; failures change nothing.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * Token动作回调
 */
class GetCash2TokenCallback implements JsonResultCallback{
	
	final GetCash2Fragment fragment;
	
	GetCash2TokenCallback(GetCash2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.transferParams.put("_tokenName", data.optString("_tokenName", ""));
	}

	@Override
	public void onFailure(JSONObject data) {
		
	}
}
