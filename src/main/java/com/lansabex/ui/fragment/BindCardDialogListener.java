package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

/**
 * Bind card dialog callback.
 * onPositive → starts the Auth_RegisterSecond action.
 * onNegative → switches to tab 0.
 * Both clear loadPending.
 */
class BindCardDialogListener implements AlertUtil.AlertCallBack {
    final Fragment_Bank bank;

    BindCardDialogListener(Fragment_Bank bank) {
        this.bank = bank;
    }

    /**
     * Both buttons clear loadPending; on positive it is cleared right after startAction is called,
     * before registration's result arrives.
     */
    @Override
    public void onNegative() {
        TabMainFragment.selectTab(0);
        bank.loadPending = false;
    }

    @Override
    public void onPositive() {
        Controller.startAction(bank.activity, "T", "Auth_RegisterSecond", "",
                new BankRegisterResultCallback(this));
        bank.loadPending = false;
    }
}
