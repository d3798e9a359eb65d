/*
 * Click listener for sort tab 1, drawn by tabTwo: it calls selectTab(1), shows icon_sort_down when
 * tabTwoOrder is 0 and icon_sort_up otherwise, then reports tab and order to tabListener.
 */
package com.lansabex.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;

class FirstColumnSortListener implements View.OnClickListener {
    final RankView rankView;

    FirstColumnSortListener(RankView rankViewRef) {
        rankView = rankViewRef;
    }

    @Override
    public void onClick(View view) {
        rankView.selectTab(1);
        if (rankView.tabTwoOrder == 0) {
            Drawable iconDown = rankView.getResources().getDrawable(R.drawable.icon_sort_down);
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // applied first.
            iconDown.setBounds(0, 0, iconDown.getMinimumWidth(), iconDown.getMinimumHeight());
            rankView.tabTwo.setCompoundDrawables(null, null, iconDown, null);
        } else {
            Drawable iconUp = rankView.getResources().getDrawable(R.drawable.icon_sort_up);
            iconUp.setBounds(0, 0, iconUp.getMinimumWidth(), iconUp.getMinimumHeight());
            rankView.tabTwo.setCompoundDrawables(null, null, iconUp, null);
        }
        rankView.currentTab = 1;
        rankView.tabListener.onIndexChanged(rankView.currentTab, rankView.tabTwoOrder);
        // The order flips only after it is reported, so clicks starting from 0 report 0, then 1,
        // then 0.
        rankView.tabTwoOrder = (rankView.tabTwoOrder == 0 ? 1 : 0);
    }
}
