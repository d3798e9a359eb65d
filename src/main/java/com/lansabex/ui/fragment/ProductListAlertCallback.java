package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

/**
 * Alert callback for the product list.
 * Positive button starts the Auth_RegisterSecond action; negative does nothing.
 */
class ProductListAlertCallback implements AlertUtil.AlertCallBack {
    final Fragment_Product_List list;

    ProductListAlertCallback(Fragment_Product_List list) {
        this.list = list;
    }

    @Override
    public void onNegative() {
        // No action — user dismissed the dialog
    }

    /**
     * Registration's result goes to ProductListRegisterCallback, which switches to tab 0
     * regardless of outcome.
     */
    @Override
    public void onPositive() {
        Controller.startAction(list.activity, "T", "Auth_RegisterSecond", "",
                new ProductListRegisterCallback(this));
    }
}
