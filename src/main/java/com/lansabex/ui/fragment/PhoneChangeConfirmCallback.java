/*
 * Answers the bind-card alert shown before a phone-number change. Confirming starts
 * Auth_RegisterSecond instead of Auth_ChangePhone, and the result callback switches the main tabs
 * back to tab 0.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

/**
 * 手机号修改确认回调
 */
class PhoneChangeConfirmCallback implements AlertUtil.AlertCallBack {

    final MoreItemClickListener listener;

    PhoneChangeConfirmCallback(MoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        Controller.startAction(this.listener.moreFragment.activity, "T", "Auth_RegisterSecond",
                "", new PhoneChangeRegisterResultCallback(this));
    }
}
