/*
 * Held in a chain started from a RegisterAlertCallback; Controller calls setResult only when the
 * started action finishes with RESULT_OK, so a cancelled action keeps the current tab.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * Result callback of the Auth_RegisterSecond action; switches to tab 0.
 */
class FundRegisterResultCallback implements ObserverCallback {
    final RegisterAlertCallback parent;

    FundRegisterResultCallback(RegisterAlertCallback parent) {
        this.parent = parent;
    }

    /**
     * The result value is ignored; every completion lands on tab 0.
     */
    @Override
    public void setResult(Object result) {
        TabMainFragment.selectTab(0);
    }
}
