/*
 * Selects main tab 0 when the Auth_RegisterSecond action started by TradePwdConfirmCallback
 * delivers its result, whatever that result is.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * 交易密码注册结果回调
 */
class TradePwdRegisterResultCallback implements ObserverCallback {

    final TradePwdConfirmCallback parent;

    TradePwdRegisterResultCallback(TradePwdConfirmCallback parent) {
        this.parent = parent;
    }


    @Override
    public void setResult(Object obj) {
        TabMainFragment.selectTab(0);
    }
}
