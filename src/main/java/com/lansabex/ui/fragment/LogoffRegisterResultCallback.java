/*
 * Ends the log-off alert flow by selecting main tab 0 when Auth_RegisterSecond returns; the result
 * object is ignored and Auth_LogOff is not started here.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * 账户注销注册结果回调
 */
class LogoffRegisterResultCallback implements ObserverCallback {

    final LogoffConfirmCallback parent;

    LogoffRegisterResultCallback(LogoffConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void setResult(Object obj) {
        TabMainFragment.selectTab(0);
    }
}
