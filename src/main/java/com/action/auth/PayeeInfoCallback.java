/*
 * Fills Recharge1Fragment with payer and payee details from the payee-info response and shows the
 * formatted payee card number. It then branches on BankFlag: Cross reveals the payer bank label,
 * sets the transfer way to UNIONPAY and queries bank info. Inner shows the payer account and name,
 * reveals the balance row and queries savings accounts. Any other flag stops once the fields are
 * stored.
 */
package com.action.auth;

import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;

class PayeeInfoCallback implements JsonResultCallback
{
	final Recharge1Fragment recharge1Fragment;
	
	PayeeInfoCallback(Recharge1Fragment recharge1Fragment){
		this.recharge1Fragment = recharge1Fragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{

		recharge1Fragment.payerAcNo = result.optString("PayerAcNo");
		recharge1Fragment.payerName = result.optString("PayerName");
		// payeeAcType comes from BankAcType and payeeBankAcType from PayeeBankAcType;
		// Recharge1NextCallback sends both under those response key names in the in-bank branch.
		recharge1Fragment.payeeAcType = result.optString("BankAcType");
		recharge1Fragment.payeeAcNo = result.optString("PayeeAcNo");
		recharge1Fragment.payeeName = result.optString("PayeeAcName");
		recharge1Fragment.mobilePhone = result.optString("MobilePhone");
		recharge1Fragment.bankFlag = result.optString("BankFlag");
		recharge1Fragment.bankName = result.optString("BankName");
		recharge1Fragment.payeeBankAcType = result.optString("PayeeBankAcType");

		recharge1Fragment.tvPayeeAcno.setText(CommonUtil.formatCardNo(recharge1Fragment.payeeAcNo));

		if ("Cross".equals(recharge1Fragment.bankFlag))
		{// 跨行
			recharge1Fragment.tvPayerBank.setVisibility(View.VISIBLE);
			// bankType is later sent as CrossWay in the cross-bank transfer parameters.
			recharge1Fragment.bankType = "UNIONPAY";
			recharge1Fragment.queryBankInfo();
		} else if ("Inner".equals(recharge1Fragment.bankFlag))
		{// 行内转账
			recharge1Fragment.tvPayerAcno.setText(CommonUtil.formatCardNo(recharge1Fragment.payerAcNo) + "/" + recharge1Fragment.payerName);
			
			recharge1Fragment.llAvailBal.setVisibility(View.VISIBLE);
			recharge1Fragment.querySavActs();
		}

	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
