/*
 * Passes the response's Content text to LogOffFragment.submitAnnul, or an empty string when
 * Content is absent; on failure nothing is submitted.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class LogOffContentCallback implements JsonResultCallback{
	
	final LogOffFragment fragment;
	
	LogOffContentCallback(LogOffFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		String content = data.optString("Content", "");
		fragment.submitAnnul(content);
	}

	@Override
	public void onFailure(JSONObject data) {
		
	}
	
}
