package com.lansabex.ui.view;

import com.melvitix.core.entity.ActionItem;

public abstract interface NoticeItemCallback {
    /**
     * Receives the ActionItem of a tapped notice.
     */
    public abstract void onNoticeItemSelected(ActionItem item);
}
