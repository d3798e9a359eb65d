/*
 * Completes the first registration step. Success opens RegisterSecondFragment with the login id,
 * name, ID number and the server's CifSeq as arguments, then clears both password fields. Failure
 * clears the SMS code; unless the code was only wrong, it also stops the resend timer and hides
 * the prompt.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class RegisterFirstSubmitCallback implements JsonResultCallback
{
	final RegisterFirstFragment registerFirstFragment;
	
	RegisterFirstSubmitCallback(RegisterFirstFragment registerFirstFragment){
		this.registerFirstFragment = registerFirstFragment;
	}

    @Override
	public void onSuccess(JSONObject result)
	{
		// CifSeq falls back to an empty string when absent and is passed on as is.
		String cifSeq = result.optString("CifSeq", "");

		RegisterSecondFragment secondFragment = new RegisterSecondFragment();
		Bundle bundle = new Bundle();

		// The values are read from the edit fields when the response arrives, not when the request
		// was sent.
		bundle.putString("LoginUserId", registerFirstFragment.usernameEdit.getText().toString());
		bundle.putString("UserId", registerFirstFragment.nameEdit.getText().toString());
		bundle.putString("IdNo", registerFirstFragment.idNoEdit.getText().toString());
		bundle.putString("CifSeq", cifSeq);

		secondFragment.setArguments(bundle);
		registerFirstFragment.startFragment(secondFragment, true);

		// The password fields are cleared only on success; a failed attempt keeps them.
		registerFirstFragment.loginPwdEdit.clear();
		registerFirstFragment.confirmPwdEdit.clear();
	}

	@Override
	public void onFailure(JSONObject result)
	{
		String errorCode = result.optString("_exceptionMessageCode");
		if ("validation.input_mistake_phone_token".equals(errorCode))
		{
			registerFirstFragment.verifyCodeEdit.setText("");
		} else
		{
			registerFirstFragment.verifyCodeEdit.setText("");
			registerFirstFragment.smsTimer.stop();
			registerFirstFragment.rootView.findViewById(registerFirstFragment.activity.getId("ll_verify_prompt")).setVisibility(View.GONE);
		}
	}

}
