/*
 * Stores the AvailBal value from the response on GetCash1Fragment and shows it formatted with a
 * yuan suffix; failures leave the view unchanged.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;

class AvailBalanceCallback implements JsonResultCallback{
	
	final GetCash1Fragment fragment;
	
	AvailBalanceCallback(GetCash1Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(JSONObject data) {
		// optDouble yields NaN when AvailBal is missing or not numeric.
		fragment.availableBalance = data.optDouble("AvailBal");
		fragment.availBalanceView.setText(CommonUtil
				.formatAmount(fragment.availableBalance) + " 元");
	}

	@Override
	public void onFailure(JSONObject data) {
		
	}

}
