/*
 * Fills the payee bank view of GetCash1Fragment with BankName from the response, or an empty
 * string when that key is absent; failures are ignored.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class BankNameCallback implements JsonResultCallback{
	
	final GetCash1Fragment fragment;
	
	BankNameCallback(GetCash1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		String bankName = data.optString("BankName", "");
		fragment.payeeBankView.setText(bankName);
	}

	@Override
	public void onFailure(JSONObject data) {
		
	}
	
}
