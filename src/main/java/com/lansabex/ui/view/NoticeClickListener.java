/*
 * Click listener bound to one ActionItem and the NoticeItemCallback passed in at construction;
 * each click hands that item to that callback.
 */
package com.lansabex.ui.view;

import android.view.View;

import com.melvitix.core.entity.ActionItem;

class NoticeClickListener implements View.OnClickListener {
    final PublicNoticeView noticeView;
    private final NoticeItemCallback listener;
    private final ActionItem item;

    NoticeClickListener(PublicNoticeView noticeViewRef, NoticeItemCallback listener, ActionItem item) {
        noticeView = noticeViewRef;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        listener.onNoticeItemSelected(this.item);
    }
}
