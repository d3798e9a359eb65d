/*
 * Takes the available-balance response for Recharge1Fragment, stores AvailBal on the fragment and
 * shows it formatted with the yuan unit; a failure changes neither.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;

class AvailableBalanceCallback implements JsonResultCallback
{
	final Recharge1Fragment recharge1Fragment;
	
	AvailableBalanceCallback(Recharge1Fragment recharge1Fragment){
		this.recharge1Fragment = recharge1Fragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		// optDouble yields NaN when AvailBal is missing or not numeric, and that NaN is stored and
		// formatted.
		recharge1Fragment.availBal = result.optDouble("AvailBal");
		recharge1Fragment.tvAvailBal.setText(CommonUtil.formatAmount(recharge1Fragment.availBal) + " 元");
	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
