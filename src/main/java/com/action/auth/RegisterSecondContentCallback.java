/*
 * Passes the Content string of a successful response to RegisterSecondFragment.submitRegister, so
 * the submit happens only after this request succeeds; a failed request submits nothing.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class RegisterSecondContentCallback implements JsonResultCallback
{
	final RegisterSecondFragment registerSecondFragment;
	
	RegisterSecondContentCallback(RegisterSecondFragment registerSecondFragment){
		this.registerSecondFragment = registerSecondFragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		String content = result.optString("Content", "");
		registerSecondFragment.submitRegister(content);
	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
