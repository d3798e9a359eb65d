/*
 * Routes the response of a fund buy request on its HasSigned value: "1" builds a Web_Web purchase
 * action, "0" hands back to the fragment's requestRiskEval, "2" shows a hint, and any other value,
 * including a missing one (optString gives ""), does nothing. The purchase action takes account
 * and balance from the response, product fields from its FundProduct object and the two
 * availability flags from the list row given at construction. A JSON or number parse error
 * anywhere is caught and printed, so in that case no page opens.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * Buy request callback. Depending on "HasSigned", opens the purchase page in Web_Web,
 * starts the risk evaluation request, or shows a hint dialog.
 */
class FundBuyCallback implements JsonResultCallback {
    final Fragment_Product_Fund fund;
    /**
     * The tapped list row; only its FundProductPurchase and FundProductSubscription values are
     * read.
     */
    private final JSONObject fundJson;

    FundBuyCallback(Fragment_Product_Fund fund, JSONObject fundJson) {
        this.fund = fund;
        this.fundJson = fundJson;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // getJSONObject throws when FundProduct is absent, which skips every branch, while the
            // other fields use optString and fall back to "".
            JSONObject productDetail = result.getJSONObject("FundProduct");
            String riskResult = result.optString("RiskLevel");
            String productRisk = productDetail.optString("FundProductRiskLevel");
            String hasReview = result.optString("HasSigned");

            // The constant-first equals keeps a null-free comparison, so an empty HasSigned simply
            // matches no branch.
            if ("1".equals(hasReview)) {
                // Signed — open purchase page via web view
                JSONObject buyAction = new JSONObject();
                buyAction.put("ActionId", "jijingoumai");
                buyAction.put("ActionName", "基金购买");

                JSONObject webParams = new JSONObject();
                // Both levels must be integer strings, or nothing opens. Product "3" against user
                // "2" gives true, so FundBookId true and isCheckRisk "1"; product "1" against user
                // "2" gives false and "0".
                boolean riskMatch = Integer.parseInt(productRisk) >= Integer.parseInt(riskResult);
                if (riskMatch) {
                    webParams.put("FundBookId", true);
                    webParams.put("isCheckRisk", "1");
                } else {
                    webParams.put("FundBookId", false);
                    webParams.put("isCheckRisk", "0");
                }

                webParams.put("AccountNo", result.optString("AccountNo"));
                webParams.put("AvailBal", result.optString("AvailBal"));
                webParams.put("FundProductCode", productDetail.optString("FundProductCode"));
                webParams.put("FundProductName", productDetail.optString("FundProductName"));
                // The product type travels under the key FundProductType1, so the page must read
                // that key.
                webParams.put("FundProductType1", productDetail.optString("FundProductType"));
                webParams.put("FundProductRiskLevel", productDetail.optString("FundProductRiskLevel"));
                webParams.put("FundProductDate", productDetail.optString("FundProductDate"));
                webParams.put("FundProductVal", productDetail.optString("FundProductVal"));
                webParams.put("FundProductFirstMinPurchase", productDetail.optString("FundProductFirstMinPurchase"));
                webParams.put("FundProductCode", productDetail.optString("FundProductCode"));
                webParams.put("FundProductPurchase", fundJson.optString("FundProductPurchase"));
                webParams.put("FundProductSubscription", fundJson.optString("FundProductSubscription"));
                // false marks this signed-and-risk-checked route; FundPurchaseCallback sends true
                // for its direct route.
                webParams.put("flagBuy", false);

                // Data holds the parameters as a string, so the page receives JSON nested as text
                // inside the outer action JSON.
                buyAction.put("Data", webParams.toString());
                // The null callback means no result comes back to this fragment when the page
                // closes.
                Controller.startAction(fund.activity, "T", "Web_Web", buyAction.toString(), null);

            } else if ("0".equals(hasReview)) {
                // Not signed
                fund.requestRiskEval();

            } else if ("2".equals(hasReview)) {
                // Signed through another channel — show informational dialog
                AlertUtil.ShowHintDialog(fund.activity,
                        "您已在个人网银/手机银行签约，请前往个人网银/手机银行进行基金投资",
                        null);
            }
        } catch (JSONException | NumberFormatException e) {
            // Only a stack trace is printed; the user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject result) {
        // No error handling on buy callback — silently ignored
    }
}
