package com.lansabex.ui.fragment;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;

/**
 * Detail query callback. Shows the formatted TotalAmt value in assetsView.
 */
class DetailQueryCallback implements JsonResultCallback {
    final Fragment_Bank bank;

    DetailQueryCallback(Fragment_Bank bank) {
        this.bank = bank;
    }

    /**
     * A missing or non-numeric TotalAmt becomes NaN from optDouble before formatting. On error
     * assetsView keeps its text.
     */
    @Override
    public void onSuccess(JSONObject response) {
        // Extract TotalAmt from response
        double totalAmt = response.optDouble("TotalAmt");

        // Format and display total assets
        bank.assetsView.setText(CommonUtil.formatAmount(totalAmt));
    }

    @Override
    public void onFailure(JSONObject response) {
        // No error handling on detail query callback — silently ignored
    }
}
