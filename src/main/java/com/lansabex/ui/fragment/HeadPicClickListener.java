package com.lansabex.ui.fragment;

import android.view.View;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Constant;

/**
 * Click listener that starts the login action when the user is not logged in.
 */
class HeadPicClickListener implements View.OnClickListener {
    final Fragment_Bank bank;

    HeadPicClickListener(Fragment_Bank bank) {
        this.bank = bank;
    }

    /**
     * Only acts when logged out; after login BankLoginResultCallback refreshes the user info.
     */
    @Override
    public void onClick(View v) {
        if (!Constant.isLogin) {
            Controller.startAction(bank.activity, "F", Constant.ACTION_AUTH_LOGIN, "",
                    new BankLoginResultCallback(this));
        }
    }
}
