/*
 * Stores the _tokenName from a successful response on RegisterSecondFragment, using an empty
 * string when absent; a failed request leaves the previous tokenName in place.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class RegisterSecondTokenCallback implements JsonResultCallback
{
	final RegisterSecondFragment registerSecondFragment;
	
	RegisterSecondTokenCallback(RegisterSecondFragment registerSecondFragment){
		this.registerSecondFragment = registerSecondFragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		registerSecondFragment.tokenName = result.optString("_tokenName", "");
	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
