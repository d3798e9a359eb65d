/*
 * Touch listener that sets the pager's autoScrolling flag on ACTION_DOWN and clears it on
 * ACTION_UP; other actions leave it unchanged.
 */
package com.lansabex.ui.view;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final CIViewPager pager;

    PagerTouchListener(CIViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Between ACTION_DOWN and ACTION_UP the auto-scroll handler leaves the page alone.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.pager.autoScrolling = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.pager.autoScrolling = false;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
