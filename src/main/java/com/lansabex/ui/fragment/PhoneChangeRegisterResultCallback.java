/*
 * Completes the phone-change alert flow: once Auth_RegisterSecond reports any result, main tab 0
 * is selected, and Auth_ChangePhone is not started from here.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * 手机号修改注册结果回调
 */
class PhoneChangeRegisterResultCallback implements ObserverCallback {

    final PhoneChangeConfirmCallback parent;

    PhoneChangeRegisterResultCallback(PhoneChangeConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void setResult(Object obj) {
        TabMainFragment.selectTab(0);
    }
}
