package com.lansabex.ui.view;

import com.melvitix.core.entity.ActionItem;

/**
 * Callback that receives the ActionItem of a clicked notice entry.
 */
public interface NoticeItemCallback {
    void onNoticeItemSelected(ActionItem item);
}
