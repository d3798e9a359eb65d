/*
 * After a login started from the tab bar, moves the shared tab state and content pager to the
 * third page whatever result is passed.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;

/**
 * Login result callback from TabLoginClickListener; switches to tab 2.
 */
class TabLoginResultCallback implements ObserverCallback {
    final TabLoginClickListener parent;

    TabLoginResultCallback(TabLoginClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void setResult(Object result) {
        // currentTab is set first because updateTabStyles is given this static value, then the
        // pager follows.
        TabMainFragment.currentTab = 2;
        parent.tab.updateTabStyles(TabMainFragment.currentTab);
        TabMainFragment.contentPager.setCurrentItem(2);
    }
}
