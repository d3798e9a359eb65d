/*
 * Handles the reply to the product pre-purchase check. When IsSign is "True", it opens a web
 * action: purchase if IsSignOutDate is "False", and risk assessment otherwise. When the product is
 * not signed, it shows a hint to sign at the counter.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.lansabex.callback.JsonResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SignCheckCallback implements JsonResultCallback {
    final Fragment_Product_Arrange owner;

    SignCheckCallback(Fragment_Product_Arrange owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        JSONObject actionData = new JSONObject();
        String isSign = result.optString("IsSign");//是否已签约
        String isSignOutDate = result.optString("IsSignOutDate");//签约是否已过期
        try {
            // The comparison is exact and case-sensitive, so any other IsSign value, including a
            // missing one, counts as not signed.
            if ("True".equals(isSign)) {
                // Any IsSignOutDate other than exactly "False" leads to the risk assessment.
                if ("False".equals(isSignOutDate)) {
                    //理财购买
                    actionData.put("ActionId", "licaigoumai");
                    actionData.put("ActionName", "理财购买");
                    // Only the purchase action carries the whole response, as its Data string.
                    actionData.put("Data", result.toString());
                } else {
                    //理财风险测评
                    actionData.put("ActionId", "licaifengxianceping");
                    actionData.put("ActionName", "理财风险测评");
                }
                Controller.startAction(owner.activity, "T", "Web_Web", actionData.toString(), null);
            } else {
                // The hint dialog gets no callback, so closing it does nothing further.
                AlertUtil.ShowHintDialog(owner.activity, "您没有签约，请到柜面签约", null);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject errorInfo) {

    }
}
