package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * Result callback of the Auth_RegisterSecond action started from the product list; switches to tab 0.
 */
class ProductListRegisterCallback implements ObserverCallback {
    final ProductListAlertCallback parent;

    ProductListRegisterCallback(ProductListAlertCallback parent) {
        this.parent = parent;
    }

    /**
     * The result is ignored; tab 0 is selected on every completion.
     */
    @Override
    public void setResult(Object result) {
        TabMainFragment.selectTab(0);
    }
}
