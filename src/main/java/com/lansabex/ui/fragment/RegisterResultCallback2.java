package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * Result callback of the Auth_RegisterSecond action; switches to tab 0.
 */
class RegisterResultCallback2 implements ObserverCallback {
    final RegisterAlertCallback parent;

    RegisterResultCallback2(RegisterAlertCallback parent) {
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
