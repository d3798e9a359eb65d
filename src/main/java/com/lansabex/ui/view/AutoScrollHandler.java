/*
 * Handler that moves the pager's ViewPager to currentPosition for each message it gets, except
 * while a touch has set autoScrolling.
 */
package com.lansabex.ui.view;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final CIViewPager pager;

    AutoScrollHandler(CIViewPager pagerRef) {
        pager = pagerRef;
    }

    @Override
    public void handleMessage(Message message) {
        if (!pager.autoScrolling) {
            pager.viewPager.setCurrentItem(pager.currentPosition);
        }
    }
}
