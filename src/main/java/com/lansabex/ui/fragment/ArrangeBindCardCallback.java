/*
 * Confirm-button handler for a prompt raised from an ArrangeItemClickListener; it launches a
 * login-gated action and hands its result to RegisterResultCallback.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

class ArrangeBindCardCallback implements AlertUtil.AlertCallBack {
    /**
     * Reached as parent.owner.activity to get the activity that starts the action.
     */
    final ArrangeItemClickListener parent;

    ArrangeBindCardCallback(ArrangeItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive() {
        // Opens Auth_RegisterSecond. When it reports a result, RegisterResultCallback returns to
        // the home tab. The negative button does nothing.
        Controller.startAction(parent.owner.activity, "T", "Auth_RegisterSecond", "", new RegisterResultCallback(this));

    }

    @Override
    public void onNegative() {

    }
}
