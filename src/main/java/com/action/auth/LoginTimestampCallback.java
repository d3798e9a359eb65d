/*
 * Takes a server reply, passes its Content value to LoginFragment.doLogin and disables the login
 * button.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class LoginTimestampCallback implements JsonResultCallback{

	final LoginFragment fragment;

	LoginTimestampCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(JSONObject data) {
		// The Content value is passed on as the login code. The button is disabled only after
		// doLogin has been called.
		String code = data.optString("Content", "");
		fragment.doLogin(code);
		fragment.btnLogin.setEnabled(false);
	}

	@Override
	public void onFailure(JSONObject data) {

	}
}
