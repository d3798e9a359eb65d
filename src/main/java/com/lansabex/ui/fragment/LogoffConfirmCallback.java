/*
 * Answers the bind-card alert shown before account log-off. Confirming starts Auth_RegisterSecond
 * rather than Auth_LogOff itself, and its result callback only switches back to tab 0.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

/**
 * 账户注销确认回调
 */
class LogoffConfirmCallback implements AlertUtil.AlertCallBack {

    final MoreItemClickListener listener;

    LogoffConfirmCallback(MoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        Controller.startAction(this.listener.moreFragment.activity, "T", "Auth_RegisterSecond",
                "", new LogoffRegisterResultCallback(this));
    }
}
