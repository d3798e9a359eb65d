/*
 * Takes the Content text from the server reply, or an empty string when it is absent, and hands it
 * to the fragment's updatePassword. Failure is ignored.
 */
package com.action.auth;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class PasswordContentCallback implements JsonResultCallback {

	final CommonPasswordUpdateFragment fragment;

	PasswordContentCallback(CommonPasswordUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		String content = data.optString("Content", "");
		fragment.updatePassword(content);
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
