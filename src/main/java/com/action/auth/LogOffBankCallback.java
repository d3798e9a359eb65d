package com.action.auth;

import java.util.HashMap;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;

/**
 * 查询开户行：RelaAcctUpdPre.do 给出绑定卡号（AcNo），再由 queryBankInfo.do 查出其银行（BankName）。
 */
class LogOffBankCallback implements JsonResultCallback {

	final LogOffFragment fragment;

	LogOffBankCallback(LogOffFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		// One callback object handles both replies, and the presence of AcNo tells the first reply
		// from the second.
		if (data.has("AcNo")) {
			HashMap<String, String> params = CommonUtil.defaultLoginParams();
			params.put("AccountNo", data.optString("AcNo"));
			NetRequestHelper.sendPostRequest(fragment.activity, "queryBankInfo.do", params, true, true, this);
		} else {
			// A missing BankName shows as an empty label.
			fragment.bankName = data.optString("BankName", "");
			fragment.tvOpenBank.setText(fragment.bankName);
		}
	}

	@Override
	public void onFailure(JSONObject data) {

	}
}
