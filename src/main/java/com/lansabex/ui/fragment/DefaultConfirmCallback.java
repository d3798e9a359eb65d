/*
 * Answers the bind-card alert raised for an item with no special handling. Confirming starts
 * Auth_RegisterSecond with an empty parameter string and a callback that later returns to tab 0.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

/**
 * 默认确认回调
 */
class DefaultConfirmCallback implements AlertUtil.AlertCallBack {

    final MoreItemClickListener listener;

    DefaultConfirmCallback(MoreItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling starts no action.
     */
    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        Controller.startAction(this.listener.moreFragment.activity, "T", "Auth_RegisterSecond",
                "", new DefaultRegisterResultCallback(this));
    }
}
