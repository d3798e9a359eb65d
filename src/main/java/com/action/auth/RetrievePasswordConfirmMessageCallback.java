/*
 * Passes the Content string of a successful response, or an empty string if absent, to
 * resetPassword on the confirmation screen; failures make no call, so no reset is attempted.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class RetrievePasswordConfirmMessageCallback implements JsonResultCallback{
	final RetrievePasswordConfirmFragment fragment;
	
	RetrievePasswordConfirmMessageCallback(RetrievePasswordConfirmFragment fragment){
		super();
		this.fragment=fragment;
	}
	
	@Override
	public void onSuccess(JSONObject result) {
		String message = result.optString("Content","");
		fragment.resetPassword(message);
	}

	@Override
	public void onFailure(JSONObject result) {
	}

}
