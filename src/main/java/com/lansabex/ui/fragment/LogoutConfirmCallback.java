/*
 * Confirms logging out from Fragment_More. A positive answer hides the fragment's exit button and
 * then asks the activity to log out; a negative answer does nothing.
 */
package com.lansabex.ui.fragment;

import android.view.View;

import com.melvitix.core.util.AlertUtil;

/**
 * 登出确认回调
 */
class LogoutConfirmCallback implements AlertUtil.AlertCallBack {

    final Fragment_More moreFragment;

    LogoutConfirmCallback(Fragment_More moreFragment) {
        this.moreFragment = moreFragment;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        this.moreFragment.exitButton.setVisibility(View.GONE);
        this.moreFragment.activity.logout();
    }
}
