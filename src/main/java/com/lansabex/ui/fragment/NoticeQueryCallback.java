package com.lansabex.ui.fragment;

import com.melvitix.core.entity.ActionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * Callback for the notice list in Fragment_Home. Converts each notice into an ActionItem
 * and passes the list to the notice view.
 */
class NoticeQueryCallback implements JsonResultCallback {
    final Fragment_Home home;

    NoticeQueryCallback(Fragment_Home home) {
        this.home = home;
    }

    /**
     * An empty or missing List leaves the notice view untouched, so it keeps whatever notices it
     * already shows.
     */
    @Override
    public void onSuccess(JSONObject result) {
        JSONArray noticeList = result.optJSONArray("List");
        ArrayList<ActionItem> items = new ArrayList<ActionItem>();
        if (noticeList != null && noticeList.length() > 0) {
            // Items keep the server's order.
            for (int j = 0; j < noticeList.length(); j++) {
                // Extract fields from each notice into an ActionItem
                JSONObject notice = noticeList.optJSONObject(j);
                ActionItem item = new ActionItem();
                // ActionItem reuses its fields for notice display:
                //   actionName = Title, actionImage = Content, imageSource = CreateDate
                item.setActionName(notice.optString("Title"));
                item.setActionImage(notice.optString("Content"));
                item.setImageSource(notice.optString("CreateDate"));
                items.add(item);
            }
            // Each item carries only title, content and date, which HomeAnnouncementItemListener
            // maps back to JSON keys.
            home.noticeView.setNotices(items, new HomeAnnouncementItemListener(this));
        }
    }

    @Override
    public void onFailure(JSONObject result) {
        // No error handling for home page notices
    }
}
