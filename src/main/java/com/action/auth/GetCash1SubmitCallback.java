/*
 * Runs once the first cash-out step is confirmed: it builds the data for the second step and opens
 * GetCash2Fragment with it. The response is not read; every value comes from fields that
 * GetCash1InfoCallback set and from the amount and caps views. The key set is chosen by BankFlag.
 */
package com.action.auth;

import android.os.Bundle;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * 转账确认回调，跳转GetCash2Fragment
 */
class GetCash1SubmitCallback implements JsonResultCallback {
	
	final GetCash1Fragment fragment;
	
	GetCash1SubmitCallback(GetCash1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		// Any exception while building the object is caught and dropped, and the second screen
		// then does not open.
		try {
			GetCash2Fragment f = new GetCash2Fragment();
			Bundle args = new Bundle();
			JSONObject temp = new JSONObject();
			// A "Cross" flag uses PayerAccountNo/TrsAmount style keys plus fixed InterbankType,
			// TrsMode and FundUsage values; any other flag uses PayerAcNo/Amount style keys.
			if ("Cross".equals(fragment.transferType)) {

				temp.put("PayerAccountNo", fragment.payerAccountNo);
				temp.put("PayerAccountName", fragment.payerAccountName);
				temp.put("PayeeAccountNo", fragment.payeeAccountNo);
				temp.put("PayeeAccountName", fragment.payeeAccountName);
				temp.put("MobilePhone", fragment.mobilePhone);
				temp.put("InterbankType", "PAY2G");
				temp.put("TrsMode", "P");
				temp.put("FundUsage", "用途");
				temp.put("PayeeBranchId", fragment.payeeBranchId);
				temp.put("PayeeBranchName", fragment.payeeBranchName);
				temp.put("BankFlag", fragment.transferType);
				temp.put("PayerAccountBankAcType", fragment.crossPayerBankAcType);
				temp.put("TrsAmount",
						fragment.amountInput.getText().toString());
			} else {
				temp.put("PayerAcNo", fragment.payerAccountNo);
				temp.put("PayerName", fragment.payerAccountName);
				temp.put("BankAcType", fragment.payerBankAcType);

				temp.put("PayeeAcNo", fragment.payeeAccountNo);
				temp.put("PayeeAcName", fragment.payeeAccountName);
				temp.put("MobilePhone", fragment.mobilePhone);
				temp.put("BankFlag", fragment.transferType);
				temp.put("BankName", fragment.payeeBankName);
				temp.put("PayeeBankAcType", fragment.payeeBankAcType);

				// The amount goes out as the raw text typed in the field, not as a parsed number.
				temp.put("Amount", fragment.amountInput.getText().toString());
			}
			// amount_daxie is added in both branches and carries the text shown in the caps view.
			temp.put("amount_daxie", fragment.amountCapsView.getText().toString());
			// The whole object is passed as one JSON string under the "data" argument.
			args.putString("data", temp.toString());
			f.setArguments(args);
			fragment.startFragment(f,true);
		} catch (Exception e) {

		}
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
