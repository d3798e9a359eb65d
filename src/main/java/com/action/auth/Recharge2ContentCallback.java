/*
 * Passes the Content string from a successful response into Recharge2Fragment.submitTransfer, so
 * the transfer is submitted only after this request succeeds; a failed request submits nothing.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class Recharge2ContentCallback implements JsonResultCallback
{
	final Recharge2Fragment recharge2Fragment;
	
	Recharge2ContentCallback(Recharge2Fragment recharge2Fragment){
		this.recharge2Fragment = recharge2Fragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		String content = result.optString("Content", "");
		recharge2Fragment.submitTransfer(content);
	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
