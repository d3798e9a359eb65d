/*
 * Hands the Content string of a successful response to RegisterFirstFragment.submitRegister, so
 * the registration submit waits on this request; a failed request submits nothing.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class RegisterFirstContentCallback implements JsonResultCallback
{
	final RegisterFirstFragment registerFirstFragment;
	
	RegisterFirstContentCallback(RegisterFirstFragment registerFirstFragment){
		this.registerFirstFragment = registerFirstFragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		String content = result.optString("Content", "");
		registerFirstFragment.submitRegister(content);
	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
