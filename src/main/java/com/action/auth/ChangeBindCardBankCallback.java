/*
 * Records the bank details of the new card and shows the matching input section.
 */
package com.action.auth;

import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class ChangeBindCardBankCallback implements JsonResultCallback{
	final ChangeBindCardFragment fragment;

	ChangeBindCardBankCallback(ChangeBindCardFragment fragment) { 
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		fragment.bankName = result.optString("BankName","");
		fragment.bankId = result.optString("BankId","");
		// bankType is the flag ChangeBindCardTouchListener checks; an empty value here keeps that
		// listener consuming touches and querying again.
		fragment.bankType = result.optString("CQBankAcNoFlag","");
		// "0" shows the outer layout plus its separator line, "1" shows the inner layout, and any
		// other value shows neither.
		if("0".equals(fragment.bankType)){
			fragment.rootView.findViewById(fragment.activity.getId("iv_line_bankouter")).setVisibility(View.VISIBLE);
			fragment.outerLayout.setVisibility(View.VISIBLE);
		} else if ("1".equals(fragment.bankType)){
			fragment.innerLayout.setVisibility(View.VISIBLE);
		}
		// Runs on every success, whatever the bankType.
		fragment.openBankText.setText(fragment.bankName);
	}

	@Override
	public void onFailure(JSONObject result) {
	}
}
