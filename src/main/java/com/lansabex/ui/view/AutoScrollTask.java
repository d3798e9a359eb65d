/*
 * Runnable that advances currentPosition by one, wrapping at the image count (with four images 3
 * becomes 0), then messages the handler to show it.
 */
package com.lansabex.ui.view;

class AutoScrollTask implements Runnable {
    final CIViewPager pager;

    AutoScrollTask(CIViewPager pagerRef) {
        pager = pagerRef;
    }

    @Override
    public void run() {
        if (pager.imageViews != null) {
            pager.currentPosition = ((1 + pager.currentPosition) % pager.imageViews.size());
            pager.handler.obtainMessage().sendToTarget();
        }
    }
}
