/*
 * ViewPager listener that moves the dot highlight to the selected page and stores that page as
 * both lastPosition and currentPosition.
 */
package com.lansabex.ui.view;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CIViewPager pager;

    PageChangeListener(CIViewPager pagerRef) {
        pager = pagerRef;
    }

    @Override
    public void onPageScrolled(int position, float fraction, int pixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps a page position onto the dot list, so page 7 with 5 dots gives dot 2.
        int dotIndex = position % pager.dotViews.size();
        if ((this.pager.dotViews != null) && (dotIndex < this.pager.dotViews.size()) && (this.pager.lastPosition < this.pager.dotViews.size())) {
            this.pager.dotViews.get(dotIndex).setBackgroundResource(this.pager.getDrawableId("selected"));
            this.pager.dotViews.get(this.pager.lastPosition).setBackgroundResource(this.pager.getDrawableId("normal"));
        }
        // The next selection resets this dot to normal; currentPosition lets auto-scroll continue
        // from here.
        this.pager.lastPosition = dotIndex;
        this.pager.currentPosition = dotIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
