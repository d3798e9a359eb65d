package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

class RegisterResultCallback implements ObserverCallback {
    final LoginPromptCallback parent;

    RegisterResultCallback(LoginPromptCallback parent) {
        this.parent = parent;
    }

    @Override
    public void setResult(Object object) {
        // The result object is ignored. Any result switches to tab 0.
        TabMainFragment.selectTab(0);
    }
}
