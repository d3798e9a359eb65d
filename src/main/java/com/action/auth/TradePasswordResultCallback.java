/*
 * Takes the Content string of a successful response as pendingText, passes it to
 * passwordEdit.getValue and hands that value to forResult; pendingText stays set on the fragment
 * afterwards. Failures are ignored.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class TradePasswordResultCallback implements JsonResultCallback{
	final TradePasswordFragment fragment;
	
	TradePasswordResultCallback(TradePasswordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		fragment.pendingText = result.optString("Content", "");
		String value =  fragment.passwordEdit.getValue(fragment.pendingText);
		fragment.forResult(value);
	}

	@Override
	public void onFailure(JSONObject result) {

	}

}
