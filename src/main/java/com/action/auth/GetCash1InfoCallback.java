/*
 * Takes the transfer details returned for the first cash-out screen and copies them onto
 * GetCash1Fragment. It then starts the follow-up queries and fills the account views.
 */
package com.action.auth;

import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;

/**
 * 设置资讯数据，查询账户
 */
class GetCash1InfoCallback implements JsonResultCallback{
	
	final GetCash1Fragment fragment;
	
	GetCash1InfoCallback(GetCash1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		// optString returns an empty string for any missing key, so every field is set even from a
		// partial response; GetCash1SubmitCallback later reads these fields.
		fragment.payerAccountNo = data.optString("PayerAcNo");
		fragment.payerAccountName = data.optString("PayerAcName");
		fragment.payerBankAcType = data.optString("BankAcType");
		fragment.payeeAccountNo = data.optString("PayeeAcNo");
		fragment.payeeAccountName = data.optString("PayeeName");
		fragment.mobilePhone = data.optString("MobilePhone");
		fragment.transferType = data.optString("BankFlag");
		fragment.payeeBankName = data.optString("BankName");
		fragment.payeeBranchName = data.optString("CrossBankName");
		fragment.payeeBranchId = data.optString("CrossBankId");
		fragment.payeeBankAcType = data.optString("PayeeBankAcType");
		fragment.crossPayerBankAcType = data.optString("PayerBankAcType");

		fragment.querySavingAccounts();

		fragment.electronicAccountView.setText(CommonUtil
				.formatCardNo(fragment.payerAccountNo));

		// Shown as the formatted card number, a slash, then the payee name.
		fragment.payeeAccountView.setText(CommonUtil
				.formatCardNo(fragment.payeeAccountNo)
				+ "/" + fragment.payeeAccountName);

		// Only a "Cross" BankFlag reveals the payee bank view and queries bank info, which
		// BankNameCallback writes into that view; any other flag just gets an amount hint.
		if ("Cross".equals(fragment.transferType)) {
			fragment.payeeBankView.setVisibility(View.VISIBLE);
			fragment.queryBankInfo();
		} else {
			fragment.amountInput.setHint("请输入金额");
		}
	}

	@Override
	public void onFailure(JSONObject data) {
		
	}
	
}
