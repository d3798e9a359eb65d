package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * Login result callback from the fund item click path; switches to tab 2.
 */
class LoginResultCallback implements ObserverCallback {
    final FundItemClickListener parent;

    LoginResultCallback(FundItemClickListener parent) {
        this.parent = parent;
    }

    /**
     * Ignores the result and does not reopen the tapped fund; it only shows tab 2.
     */
    @Override
    public void setResult(Object result) {
        TabMainFragment.selectTab(2);
    }
}
