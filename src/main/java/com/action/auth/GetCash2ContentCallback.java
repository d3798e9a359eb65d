/*
 * Passes the response's Content text to GetCash2Fragment.submitTransfer, or an empty string when
 * Content is absent; on failure no transfer is submitted.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class GetCash2ContentCallback implements JsonResultCallback{

	final GetCash2Fragment fragment;

	GetCash2ContentCallback(GetCash2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		String content = data.optString("Content", "");
		fragment.submitTransfer(content);
	}

	@Override
	public void onFailure(JSONObject data) {
		
	}
	
}
