package com.lansabex.ui.fragment;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;

/**
 * Account query callback. Shows the formatted AvaiBal value in balanceView,
 * then continues with loadDetail().
 */
class AccountQueryCallback implements JsonResultCallback {
    final Fragment_Bank bank;

    AccountQueryCallback(Fragment_Bank bank) {
        this.bank = bank;
    }

    /**
     * The key is spelled AvaiBal. optDouble gives NaN when it is missing or not numeric.
     * loadDetail runs only after a successful account query.
     */
    @Override
    public void onSuccess(JSONObject response) {
        // Extract AvaiBal (available balance) from response
        double availBal = response.optDouble("AvaiBal");

        bank.balanceView.setText(CommonUtil.formatAmount(availBal));

        bank.loadDetail();
    }

    @Override
    public void onFailure(JSONObject response) {
        // No error handling on account query callback — silently ignored
    }
}
