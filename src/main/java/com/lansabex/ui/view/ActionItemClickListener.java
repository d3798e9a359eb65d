/*
 * Click listener bound to one ActionItem: each click passes that item to the pager's pageCallback,
 * which is read at click time and so must be set first.
 */
package com.lansabex.ui.view;

import android.view.View;

import com.melvitix.core.entity.ActionItem;

class ActionItemClickListener implements View.OnClickListener {
    final CIViewPager pager;
    private final ActionItem item;

    ActionItemClickListener(CIViewPager pager, ActionItem item) {
        this.pager = pager;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.pager.pageCallback.onItemSelected(this.item);
    }
}
