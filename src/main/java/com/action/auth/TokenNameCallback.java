/*
 * Stores the server's _tokenName in Recharge2Fragment's bankInfo map under the same key, using an
 * empty string when absent; on failure the map keeps whatever token it held.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class TokenNameCallback implements JsonResultCallback
{
	final Recharge2Fragment recharge2Fragment;
	
	TokenNameCallback(Recharge2Fragment recharge2Fragment){
		this.recharge2Fragment = recharge2Fragment;
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		recharge2Fragment.bankInfo.put("_tokenName", result.optString("_tokenName", ""));
	}

	@Override
	public void onFailure(JSONObject result)
	{
	}
}
