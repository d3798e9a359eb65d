package com.lansabex.ui.view;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final CIViewPager pager;

    PagerTouchListener(CIViewPager paramCIViewPager) {
        pager = paramCIViewPager;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Between them the auto-scroll handler leaves
        // the page alone.
        if (paramMotionEvent.getAction() == 0) {
            this.pager.autoScrolling = true;
        } else if (paramMotionEvent.getAction() == 1) {
            this.pager.autoScrolling = false;
        }
        // Returns false so the pager still gets the touch for swiping.
        return false;
    }
}
