package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * Login result callback from HeadPicClickListener. Refreshes user info after login.
 */
class BankLoginResultCallback implements ObserverCallback {
    final HeadPicClickListener parent;

    BankLoginResultCallback(HeadPicClickListener parent) {
        this.parent = parent;
    }

    /**
     * Runs refreshUserInfo whatever the login result value is.
     */
    @Override
    public void setResult(Object result) {
        parent.bank.refreshUserInfo();
    }
}
