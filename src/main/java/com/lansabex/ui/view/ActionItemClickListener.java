package com.lansabex.ui.view;

import android.view.View;

import com.melvitix.core.entity.ActionItem;

/**
 * Binds one ActionItem to a view, so a tap hands that item to the pager's pageCallback.
 */
class ActionItemClickListener implements View.OnClickListener {
    final CIViewPager pager;
    private final ActionItem item;

    ActionItemClickListener(CIViewPager paramCIViewPager, ActionItem paramActionItem) {
        pager = paramCIViewPager;
        item = paramActionItem;
    }

    @Override
    public void onClick(View paramView) {
        this.pager.pageCallback.onItemSelected(this.item);
    }
}
