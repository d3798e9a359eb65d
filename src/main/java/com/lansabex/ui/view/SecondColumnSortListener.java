package com.lansabex.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Click listener for sort tab 2, drawn by tabThree: it calls selectTab(2), shows icon_sort_down
 * when tabThreeOrder is 0 and icon_sort_up otherwise, then reports tab and order to tabListener.
 */
class SecondColumnSortListener implements View.OnClickListener {
    final RankView rankView;

    SecondColumnSortListener(RankView rankViewRef) {
        rankView = rankViewRef;
    }

    @Override
    public void onClick(View view) {
        rankView.selectTab(2);
        if (rankView.tabThreeOrder == 0) {
            Drawable iconDown = rankView.getResources().getDrawable(R.drawable.icon_sort_down);
            // Bounds from the drawable's minimum size are needed for setCompoundDrawables to draw
            // the icon.
            iconDown.setBounds(0, 0, iconDown.getMinimumWidth(), iconDown.getMinimumHeight());
            rankView.tabThree.setCompoundDrawables(null, null, iconDown, null);
        } else {
            Drawable iconUp = rankView.getResources().getDrawable(R.drawable.icon_sort_up);
            iconUp.setBounds(0, 0, iconUp.getMinimumWidth(), iconUp.getMinimumHeight());
            rankView.tabThree.setCompoundDrawables(null, null, iconUp, null);
        }
        rankView.currentTab = 2;
        rankView.tabListener.onIndexChanged(rankView.currentTab, rankView.tabThreeOrder);
        // The order is flipped after it is reported, so the listener always gets the order the
        // arrow shows, and from 0 the next click reports 1.
        rankView.tabThreeOrder = (rankView.tabThreeOrder != 0 ? 0 : 1);
    }
}
