/*
 * When CreditCard4Fragment's submission succeeds, opens a CommonResultFragment whose arguments
 * carry From set to "CreditCard". A failure reply does nothing here.
 */
package com.action.auth;

import android.os.Bundle;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class CreditCard4ResultCallback implements JsonResultCallback {

	final CreditCard4Fragment fragment;

	CreditCard4ResultCallback(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		CommonResultFragment nextView = new CommonResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("From", "CreditCard");
		nextView.setArguments(bundle);
		fragment.startFragment(nextView, true);
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
