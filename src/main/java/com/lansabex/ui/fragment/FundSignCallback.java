package com.lansabex.ui.fragment;

import android.text.TextUtils;

import com.melvitix.core.control.Controller;

import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * Handles the risk assessment check callback. Without a "Score" in the response it opens
 * the risk assessment page, otherwise the signing page, both via the Web_Web action.
 */
class FundSignCallback implements JsonResultCallback {
    final Fragment_Product_Fund fund;

    FundSignCallback(Fragment_Product_Fund fund) {
        this.fund = fund;
    }

    /**
     * A missing or empty Score opens the risk assessment page; any non-empty Score goes straight
     * to signing.
     */
    @Override
    public void onSuccess(JSONObject result) {
        // Check whether the user has completed risk assessment (determined by presence of "Score" field)
        String score = result.optString("Score", "");

        // Unlike the purchase paths, these params go to Web_Web directly, with no nested Data
        // string.
        JSONObject webParams = new JSONObject();
        if (TextUtils.isEmpty(score)) {
            // No risk assessment score — show risk assessment page
            try {
                webParams.put("ActionId", "FundSign");
                webParams.put("ActionName", "基金风险测评");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Risk assessment score exists — show signing page
            try {
                webParams.put("ActionId", "FundQianYue");
                webParams.put("ActionName", "基金签约");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Start embedded web view (Web_Web action) with the assembled parameters
        Controller.startAction(fund.activity, "T", "Web_Web", webParams.toString(), null);
    }

    @Override
    public void onFailure(JSONObject result) {
        // No error handling on sign callback — silently ignored
    }
}
