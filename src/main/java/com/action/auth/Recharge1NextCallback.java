/*
 * Moves from the first recharge step to Recharge2Fragment once the server accepts the request. It
 * packs the transfer fields into a JSON string under "data" and opens the next fragment.
 * Cross-bank transfers take the payer from outAcctInfo, read PhoneNo from the response and also
 * pass the signed account list as "response". Every other BankFlag uses the in-bank field names
 * and the fragment's stored mobile number.
 */
package com.action.auth;

import android.os.Bundle;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class Recharge1NextCallback implements JsonResultCallback
{
	final Recharge1Fragment recharge1Fragment;
	
	Recharge1NextCallback(Recharge1Fragment recharge1Fragment){
		this.recharge1Fragment = recharge1Fragment;
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		try
		{
			String phoneNo = result.optString("PhoneNo");
			Recharge2Fragment toFragment = new Recharge2Fragment();
			Bundle bundle = new Bundle();
			JSONObject params = new JSONObject();

			if ("Cross".equals(recharge1Fragment.bankFlag))
			{//跨行
				// outAcctInfo and bankList are set by SignedAccountCallback. If they are still
				// unset, these calls throw, the exception is caught below and no fragment is
				// opened.
				params.put("PayerAcctNo", recharge1Fragment.outAcctInfo.get("AcNo"));
				params.put("PayerAcctName", recharge1Fragment.outAcctInfo.get("AcName"));
				params.put("PayeeAcctNo", recharge1Fragment.payeeAcNo);
				params.put("PayeeAcctName", recharge1Fragment.payeeName);
				params.put("PayeeAcctType", recharge1Fragment.payeeBankAcType);
				params.put("BankFlag", recharge1Fragment.bankFlag);
				params.put("CrossWay", recharge1Fragment.bankType);
				params.put("MobilePhone", phoneNo);

				// BankId is sent empty and FundUsage as fixed text. The amount is passed as the
				// raw field text, under both TrsAmount and Amount.
				params.put("BankId", "");
				params.put("BankName", recharge1Fragment.bankName);

				params.put("FundUsage", "用途");
				params.put("TrsAmount", recharge1Fragment.etTransMoney.getText().toString());
				params.put("Amount", recharge1Fragment.etTransMoney.getText().toString());

				bundle.putString("response", recharge1Fragment.bankList.toString());
			} else
			{//本行转账
				params.put("PayerAcNo", recharge1Fragment.payerAcNo);
				params.put("PayerName", recharge1Fragment.payerName);
				params.put("BankAcType", recharge1Fragment.payeeAcType);
				params.put("PayeeAcNo", recharge1Fragment.payeeAcNo);
				params.put("PayeeAcName", recharge1Fragment.payeeName);
				params.put("MobilePhone", recharge1Fragment.mobilePhone);
				params.put("BankFlag", recharge1Fragment.bankFlag);
				params.put("BankName", recharge1Fragment.bankName);
				params.put("PayeeBankAcType", recharge1Fragment.payeeBankAcType);
				params.put("Amount", recharge1Fragment.etTransMoney.getText().toString());
				params.put("TrsAmount", recharge1Fragment.etTransMoney.getText().toString());
			}

			// amount_daxie carries the amount in words that RechargeAmountTextWatcher wrote to the label.
			params.put("amount_daxie", recharge1Fragment.tvTransMoneyCapital.getText().toString());
			bundle.putString("data", params.toString());

			toFragment.setArguments(bundle);
			recharge1Fragment.startFragment(toFragment, true);

		} catch (Exception e)
		{
		}
	}

	@Override
	public void onFailure(JSONObject result)
	{
		
	}
}
