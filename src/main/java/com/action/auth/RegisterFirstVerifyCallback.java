/*
 * Handles the request for a registration SMS code. Success reveals the prompt row and shows the
 * server's Content text in it; failure stops the resend countdown if there is one.
 */
package com.action.auth;

import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class RegisterFirstVerifyCallback implements JsonResultCallback
{
	final RegisterFirstFragment registerFirstFragment;
	
	RegisterFirstVerifyCallback(RegisterFirstFragment registerFirstFragment){
		this.registerFirstFragment = registerFirstFragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
	    registerFirstFragment.rootView.findViewById(registerFirstFragment.activity.getId("ll_verify_prompt")).setVisibility(View.VISIBLE);
	    registerFirstFragment.verifyPromptText.setText(result.optString("Content"));
	}

	@Override
	public void onFailure(JSONObject result)
	{
		// The null check covers a failure that arrives before smsTimer was created.
		if (registerFirstFragment.smsTimer != null) registerFirstFragment.smsTimer.stop();
	}  
}
