/*
 * On a successful registration step, opens RegisterThirdFragment with the account number and
 * department name, then clears the password inputs; on failure, calls fetchToken.
 */
package com.action.auth;

import android.os.Bundle;

import com.lansabex.model.SpinnerItem;
import com.lansabex.callback.JsonResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSecondCallback implements JsonResultCallback {
	final RegisterSecondFragment fragment;

	RegisterSecondCallback(RegisterSecondFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		String eaccountNo = "";
		try {
			// getJSONObject throws when Eaccount is missing or not an object; the exception is
			// logged and an empty number is passed on.
			JSONObject eaccount = result.getJSONObject("Eaccount");
			eaccountNo = eaccount.optString("no", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RegisterThirdFragment fg = new RegisterThirdFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Eaccount", eaccountNo);
		String siteName = ((SpinnerItem) fragment.siteSpinner.getSelectedItem()).getName();
		// The selected site name must contain a slash; the second slash-separated segment is used,
		// so "North/Branch" gives "Branch".
		String deptname = siteName.split("\\/")[1];
		bundle.putString("DeptName", deptname);
		fg.setArguments(bundle);
		fragment.startFragment(fg, true);
		// The inputs are cleared after the fragment switch is started.
		fragment.innerCardPassword.clear();
		fragment.tradePassword1.clear();
		fragment.tradePassword2.clear();
	}

	@Override
	public void onFailure(JSONObject result) {
		fragment.fetchToken();
	}
}
