/*
 * Opens the fund purchase page through the Web_Web action without checking HasSigned or risk
 * levels, sending flagBuy true. Account and balance come from the response, product fields from
 * its FundProduct object, and the purchase and subscription flags from the list row passed in at
 * construction.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;

import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * Purchase callback — opens the purchase page in Web_Web with flagBuy set to true.
 */
class FundPurchaseCallback implements JsonResultCallback {
    final Fragment_Product_Fund fund;
    private final JSONObject fundJson;

    FundPurchaseCallback(Fragment_Product_Fund fund, JSONObject fundJson) {
        this.fund = fund;
        this.fundJson = fundJson;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Created outside the try so the startAction below still has an object to send after a
        // JSON error.
        JSONObject buyAction = new JSONObject();
        try {
            // If FundProduct is missing this throws before ActionId is set, leaving buyAction
            // empty, so Web_Web is started with "{}".
            JSONObject productDetail = result.getJSONObject("FundProduct");
            buyAction.put("ActionId", "jijingoumai");
            buyAction.put("ActionName", "基金购买");
            JSONObject webParams = new JSONObject();

            webParams.put("AccountNo", result.optString("AccountNo"));
            webParams.put("AvailBal", result.optString("AvailBal"));
            webParams.put("FundProductCode", productDetail.optString("FundProductCode"));
            webParams.put("FundProductName", productDetail.optString("FundProductName"));
            webParams.put("FundProductType1", productDetail.optString("FundProductType"));
            webParams.put("FundProductRiskLevel", productDetail.optString("FundProductRiskLevel"));
            webParams.put("FundProductDate", productDetail.optString("FundProductDate"));
            webParams.put("FundProductVal", productDetail.optString("FundProductVal"));
            webParams.put("FundProductFirstMinPurchase", productDetail.optString("FundProductFirstMinPurchase"));
            webParams.put("FundProductCode", productDetail.optString("FundProductCode"));
            webParams.put("FundProductPurchase", fundJson.optString("FundProductPurchase"));
            webParams.put("FundProductSubscription", fundJson.optString("FundProductSubscription"));
            // true tells the page it was reached by the direct purchase route rather than
            // FundBuyCallback's route, which sends false.
            webParams.put("flagBuy", true);

            buyAction.put("Data", webParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the try completed, with no result callback.
        Controller.startAction(fund.activity, "T", "Web_Web", buyAction.toString(), null);
    }

    @Override
    public void onFailure(JSONObject result) {
        // No error handling on purchase callback — silently ignored
    }
}
