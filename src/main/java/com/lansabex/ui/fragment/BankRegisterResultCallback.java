package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * Result callback of the Auth_RegisterSecond action started from {@link BindCardDialogListener}.
 * Clears needRefresh and switches to tab 0.
 */
class BankRegisterResultCallback implements ObserverCallback {
    final BindCardDialogListener parent;

    BankRegisterResultCallback(BindCardDialogListener parent) {
        this.parent = parent;
    }

    /**
     * needRefresh is cleared only once registration's result arrives, before switching tabs.
     */
    @Override
    public void setResult(Object result) {
        parent.bank.needRefresh = false;
        TabMainFragment.selectTab(0);
    }
}
