/*
 * Handles the result of the password SMS request. Success shows a sent notice; failure stops the
 * fragment's countdown timer, but only if one was created.
 */
package com.action.auth;

import com.melvitix.core.util.AlertUtil;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class PasswordSmsSentCallback implements JsonResultCallback {

	final CommonPasswordUpdateFragment fragment;

	PasswordSmsSentCallback(CommonPasswordUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		AlertUtil.ShowHintDialog(fragment.activity, "短信验证码已发送", null);
	}

	@Override
	public void onFailure(JSONObject data) {
		if (fragment.smsTimer != null) fragment.smsTimer.stop();
	}

}
