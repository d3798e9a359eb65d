package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * Result callback held by an ArrangeBindCardCallback that, whatever result arrives, switches the
 * main tabs back to index 0.
 */
class RegisterResultCallback implements ObserverCallback {
    final ArrangeBindCardCallback parent;

    RegisterResultCallback(ArrangeBindCardCallback parent) {
        this.parent = parent;
    }

    @Override
    public void setResult(Object object) {
        TabMainFragment.selectTab(0);
    }
}
