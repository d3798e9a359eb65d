/*
 * Stores the _tokenName value of a successful response in fragment.tokenName, or an empty string
 * if absent; the field here is tokenName rather than token, and failures leave it unchanged.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class RetrievePasswordConfirmTokenCallback implements JsonResultCallback{
	final RetrievePasswordConfirmFragment fragment;
	
	RetrievePasswordConfirmTokenCallback(RetrievePasswordConfirmFragment fragment){
		super();
		this.fragment=fragment;
	}
	
	@Override
	public void onSuccess(JSONObject result) {
		fragment.tokenName = result.optString("_tokenName","");
	}

	@Override
	public void onFailure(JSONObject result) {
	}

}
