package com.lansabex.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.lansabex.ui.util.NApplication;

import org.json.JSONObject;

/**
 * ListView item click listener for fund products.
 * Checks login status and bank card binding before triggering purchase or subscription.
 */
class FundItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_Product_Fund fund;

    FundItemClickListener(Fragment_Product_Fund fund) {
        this.fund = fund;
    }

    /**
     * Checks run in order: login, then bank card binding, then the product's own flags. Purchase
     * wins when both flags are "Y"; any other value, including a missing key (optString gives ""),
     * shows the not-buyable hint.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Constant.isLogin) {
            // Already logged in — verify bank card binding before purchase
            if (!NApplication.hasBoundBankCard) {
                // After registration the result callback only switches to tab 0; the tapped fund
                // is not reopened.
                AlertUtil.ShowAlertDialog(fund.activity, "请先绑定银行卡",
                        new RegisterAlertCallback(this));
            } else {
                // The fund of the tapped row, in the adapter's order (the sort reorders it)
                JSONObject selectedFund = (JSONObject) parent.getItemAtPosition(position);
                String purchaseAllowed = selectedFund.optString("FundProductPurchase");
                String subscriptionAllowed = selectedFund.optString("FundProductSubscription");

                // Set on every path past the card check, including the not-buyable hint.
                NApplication.isFromFundTab = true;

                if ("Y".equals(purchaseAllowed)) {
                    fund.requestPurchase(selectedFund);
                } else if ("Y".equals(subscriptionAllowed)) {
                    fund.requestSubscription(selectedFund);
                } else {
                    // Fund not available for purchase or subscription — show informational dialog
                    AlertUtil.ShowHintDialog(fund.activity, "该基金不能购买", null);
                }
            }
        } else {
            // Not logged in — start login first
            Controller.startAction(fund.activity, "F", Constant.ACTION_AUTH_LOGIN, "",
                    new LoginResultCallback(this));
        }
    }
}
