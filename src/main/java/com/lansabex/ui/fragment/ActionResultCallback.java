/*
 * Login-result callback that, whatever result arrives, switches the main tabs to index 2 and
 * ignores the result object.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

class ActionResultCallback implements ObserverCallback {
    final ArrangeItemClickListener parent;

    ActionResultCallback(ArrangeItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void setResult(Object object) {
        //切换到银行卡主页
        TabMainFragment.selectTab(2);
    }
}
