/*
 * Click listener for tab 0 that calls selectTab(0) and reports index 0 with order 0; it changes no
 * arrow icon and no stored order.
 */
package com.lansabex.ui.view;

import android.view.View;

class ResetSortClickListener implements View.OnClickListener {
    final RankView rankView;

    ResetSortClickListener(RankView rankViewRef) {
        rankView = rankViewRef;
    }

    @Override
    public void onClick(View view) {
        rankView.selectTab(0);
        rankView.currentTab = 0;
        rankView.tabListener.onIndexChanged(rankView.currentTab, 0);
    }
}
