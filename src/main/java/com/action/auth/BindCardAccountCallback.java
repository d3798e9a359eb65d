/*
 * First step of a two-step lookup on the bind card screen: a successful response reveals the
 * content area and hands its AcNo value to queryBankInfo.
 */
package com.action.auth;

import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class BindCardAccountCallback implements JsonResultCallback{
	final BindCardFragment fragment;
	
	BindCardAccountCallback(BindCardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {		
		fragment.contentLayout.setVisibility(View.VISIBLE);
		// optString yields an empty string when AcNo is absent, and that empty value is still
		// passed on.
		String accountNoString = result.optString("AcNo");
		fragment.queryBankInfo(accountNoString);
	}

	/**
	 * Failures are ignored, so the content area keeps whatever visibility it had.
	 */
	@Override
	public void onFailure(JSONObject result) {
		
	}

}
