/*
 * Handles the reply to an SMS code request on Recharge2Fragment. Success reveals the prompt row
 * with the server's text, and failure stops the countdown.
 */
package com.action.auth;

import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class Recharge2VerifyPromptCallback implements JsonResultCallback
{
	final Recharge2Fragment recharge2Fragment;
	
	Recharge2VerifyPromptCallback(Recharge2Fragment recharge2Fragment){
		this.recharge2Fragment = recharge2Fragment;
	}
    
    @Override
	public void onSuccess(JSONObject result)
	{
    	// Shows the prompt row with the server's Content text.
    	recharge2Fragment.rootView.findViewById(recharge2Fragment.activity.getId("ll_verify_prompt")).setVisibility(View.VISIBLE);
    	// A missing Content shows an empty prompt, because optString returns an empty string.
    	recharge2Fragment.verifyPromptText.setText(result.optString("Content"));
	}

	@Override
	public void onFailure(JSONObject result)
	{
		// On failure only the countdown is stopped; the prompt row is left as it is.
		if (recharge2Fragment.smsTimer != null) recharge2Fragment.smsTimer.stop();
	}
}
