package com.lansabex.ui;

import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.fragment.TabMainFragment;

class LogoutCallback implements ObserverCallback {

    final MainActivity activity;

    LogoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setResult(Object object) {
        TabMainFragment.selectTab(2);
    }
}
