/*
 * Answers the bind-card alert shown before a trade-password change. Confirming starts
 * Auth_RegisterSecond with empty parameters instead of the TrsPwd update, and its result leads
 * back to tab 0.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

/**
 * 交易密码确认回调
 */
class TradePwdConfirmCallback implements AlertUtil.AlertCallBack {

    final MoreItemClickListener listener;

    TradePwdConfirmCallback(MoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        Controller.startAction(this.listener.moreFragment.activity, "T", "Auth_RegisterSecond",
                "", new TradePwdRegisterResultCallback(this));
    }
}
