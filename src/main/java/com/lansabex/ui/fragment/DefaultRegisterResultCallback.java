/*
 * Receives the result of the Auth_RegisterSecond action started from DefaultConfirmCallback and,
 * whatever the result object is, selects the first main tab.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * 默认注册结果回调
 */
class DefaultRegisterResultCallback implements ObserverCallback {

    final DefaultConfirmCallback parent;

    DefaultRegisterResultCallback(DefaultConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void setResult(Object obj) {
        TabMainFragment.selectTab(0);
    }
}
