package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

/**
 * Alert callback shown when the user has no bound bank card.
 * Positive button starts the Auth_RegisterSecond action.
 */
class RegisterAlertCallback implements AlertUtil.AlertCallBack {
    final FundItemClickListener parent;

    RegisterAlertCallback(FundItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNegative() {
        // No action — user dismissed the dialog
    }

    /**
     * Chains into FundRegisterResultCallback, which switches to tab 0 whatever result comes back.
     */
    @Override
    public void onPositive() {
        Controller.startAction(parent.fund.activity, "T", "Auth_RegisterSecond", "",
                new FundRegisterResultCallback(this));
    }
}
