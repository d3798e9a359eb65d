/*
 * Finishes the reset alert flow by selecting main tab 0 once Auth_RegisterSecond returns, ignoring
 * the result object and starting no reset action.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * 交易密码重置注册结果回调
 */
class TradePwdResetRegisterResultCallback implements ObserverCallback {

    final TradePwdResetConfirmCallback parent;

    TradePwdResetRegisterResultCallback(TradePwdResetConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void setResult(Object obj) {
        TabMainFragment.selectTab(0);
    }
}
