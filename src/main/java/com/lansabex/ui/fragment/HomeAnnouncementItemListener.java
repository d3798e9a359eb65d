package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.entity.ActionItem;

import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.ui.view.NoticeItemCallback;

/**
 * Notice item-selected callback. Builds a JSONObject from the ActionItem fields
 * and starts the Auth_AnnounDetail action.
 */
class HomeAnnouncementItemListener implements NoticeItemCallback {
    final NoticeQueryCallback parent;

    HomeAnnouncementItemListener(NoticeQueryCallback parent) {
        this.parent = parent;
    }

    /**
     * Reverses NoticeQueryCallback's field mapping; both must change together or the detail page
     * gets the wrong keys.
     */
    @Override
    public void onNoticeItemSelected(ActionItem item) {
        // The detail action starts even if building this JSON throws.
        JSONObject announcement = new JSONObject();
        try {
            // ActionItem field mapping (reuses entity fields for notice display):
            //   actionName = Title, actionImage = Content, imageSource = CreateDate
            announcement.put("Title", item.getActionName());
            announcement.put("Content", item.getActionImage());
            announcement.put("CreateDate", item.getImageSource());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Open notice detail page
        Controller.startAction(parent.home.activity, "F", "Auth_AnnounDetail", announcement.toString(), null);
    }
}
