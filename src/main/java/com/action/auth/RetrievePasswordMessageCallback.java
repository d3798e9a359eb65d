/*
 * Forwards the Content string of a successful response, or an empty string when it is missing, to
 * submitReset on the retrieve password screen; failures are ignored.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class RetrievePasswordMessageCallback implements JsonResultCallback{
	final RetrievePasswordFragment fragment;
	
	RetrievePasswordMessageCallback(RetrievePasswordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		String message = result.optString("Content", "");
		fragment.submitReset(message);
	}

	@Override
	public void onFailure(JSONObject result) {
		
	}

}
