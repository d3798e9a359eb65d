/*
 * Finishes the transfer submission. Success opens CommonResultFragment with From set to Recharge.
 * Failure asks for a fresh token and then resets the SMS code input.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class Recharge2SubmitCallback implements JsonResultCallback
{
	final Recharge2Fragment recharge2Fragment;
	
	Recharge2SubmitCallback(Recharge2Fragment recharge2Fragment){
		this.recharge2Fragment = recharge2Fragment;
	}
    
    @Override
	public void onSuccess(JSONObject result)
	{
		CommonResultFragment resultFragment = new CommonResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("From", "Recharge");
		resultFragment.setArguments(bundle);
		recharge2Fragment.startFragment(resultFragment, true);
	}

	@Override
	public void onFailure(JSONObject result)
	{
		// This runs for every failure, before the error code is checked, so the next submission
		// has a new token.
		recharge2Fragment.requestToken();

		String errorCode = result.optString("_exceptionMessageCode");
		// A wrong SMS code only clears the input and leaves the countdown and prompt running; any
		// other error also stops the timer and hides the prompt.
		if ("validation.input_mistake_phone_token".equals(errorCode))
		{
			recharge2Fragment.verifyInfoEdit.setText("");
		} else
		{
			recharge2Fragment.verifyInfoEdit.setText("");
			recharge2Fragment.smsTimer.stop();
			recharge2Fragment.rootView.findViewById(recharge2Fragment.activity.getId("ll_verify_prompt")).setVisibility(View.GONE);
		}
	}
}
