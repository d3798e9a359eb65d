/*
 * Shows one announcement: initViews turns the fragment's params into text, parses that text as a
 * JSON object and copies its Title, CreateDate and Content strings into three text views. It then
 * wires the header icons to their own listener objects and sets the title. onCreateView inflates
 * the layout and runs initViews once.
 */
package com.action.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详情
 */
public class AnnounDetailFragment extends BaseFragment {
    private View rootView;
    private ImageView backIcon;
    private TextView titleText,announcementTitleText,createTimeText,contentText;
    private JSONObject detailJson;

    @SuppressLint("NewApi")
	private void initViews(){
        announcementTitleText = (TextView) rootView.findViewById(activity.getId("tv_title"));
        createTimeText = (TextView) rootView.findViewById(activity.getId("tv_create_time"));
        contentText = (TextView) rootView.findViewById(activity.getId("tv_content"));

        try {
            // getString throws when a key is absent, which skips the remaining setText calls: with
            // Title present but CreateDate missing, only the title is shown, and the date and
            // content keep their layout text.
            detailJson = new JSONObject(getParams().toString());
            announcementTitleText.setText(detailJson.getString("Title"));
            createTimeText.setText(detailJson.getString("CreateDate"));
            contentText.setText(detailJson.getString("Content"));
        } catch (JSONException e) {
            // A parse failure is only printed, and the header setup below still runs.
            e.printStackTrace();
        }

        rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new AnnounDetailBackListener(this));
        backIcon = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
        backIcon.setOnClickListener(new AnnounDetailCloseListener(this));
        titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
        titleText.setText("公告详情");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(activity.getLayoutId("layout_announ_detail"), null);
        initViews();
        return rootView;
    }

    @Override
    public void noticeReceiver(BaseActivity activity, String noticeCode,
                               String dataKey, ObserverCallback callback) {


    }

}
