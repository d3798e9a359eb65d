/*
 * Callback for Recharge1Fragment's bank name lookup. A failed lookup does nothing, so the label
 * keeps its text and queryUnionPay is not called.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class RechargeBankNameCallback implements JsonResultCallback
{
	final Recharge1Fragment recharge1Fragment;
	
	RechargeBankNameCallback(Recharge1Fragment recharge1Fragment){
		this.recharge1Fragment = recharge1Fragment;
	}
    
    @Override
	public void onSuccess(JSONObject result)
	{
		// A missing BankName shows as empty. The UnionPay query runs after the label is set in
		// either case.
		String bankName = result.optString("BankName", "");

		recharge1Fragment.tvPayerBank.setText(bankName);

		recharge1Fragment.queryUnionPay();
	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
