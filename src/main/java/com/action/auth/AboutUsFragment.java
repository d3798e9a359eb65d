/*
 * Builds the About Us screen: onCreateView inflates the layout named by string and then runs
 * initViews, which looks up every view through activity.getId, so both rely on the host activity
 * resolving those names. initViews fills in the header title, the installed version name from
 * DeviceUtil and a latest-version note read from the shared NApplication fields. It then attaches
 * a separate listener object, each built with this fragment, to the back icon, home icon, version
 * row, address text and contact row.
 */
package com.action.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.DeviceUtil;
import com.lansabex.ui.util.NApplication;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment {

    private View rootView;
    private ImageView backIcon;
    private TextView titleText,versionCodeText,addressText,lastVersionText;
    private LinearLayout versionLayout,contactLayout;



    /**
     * Requires rootView to be inflated first. findViewById returns null for an id that is not in
     * the layout, and the following setText or setOnClickListener would then throw.
     */
    private void initViews(){
        backIcon = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
        lastVersionText = (TextView) rootView.findViewById(activity.getId("tv_lastversion"));

        backIcon.setOnClickListener(new AboutUsClickListener(this));
        rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new AboutUsCloseListener(this));
        titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
        titleText.setText("关于我们");
        versionCodeText = (TextView) rootView.findViewById(activity.getId("tv_versioncode"));
        // Filled once when the view is built, so the label does not change while this view exists.
        versionCodeText.setText("当前版本：" + DeviceUtil.getVersionName(activity));

        // isLatestVersion wins over appVersion: when set, the label always reads as already latest.
        // Otherwise it is only filled for a non-empty appVersion, so empty or null leaves the
        // label as the layout defines it.
        if (NApplication.isLatestVersion) {
            lastVersionText.setText("（已是最新版本）");
        } else {
            if (!TextUtils.isEmpty(NApplication.appVersion)) {
                lastVersionText.setText("（最新版本为" + NApplication.appVersion + "）");
            }
        }

        versionLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_version"));
        contactLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_contact_us"));

        versionLayout.setOnClickListener(new AboutUsVersionClickListener(this));

        addressText = (TextView) rootView.findViewById(activity.getId("tv_addr"));
        addressText.setOnClickListener(new AboutUsWebsiteClickListener(this));

        contactLayout.setOnClickListener(new AboutUsPhoneDialogOpener(this));

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root gets no parameters from container, and
        // the host attaches the returned view.
        rootView = inflater.inflate(activity.getLayoutId("layout_aboutus"), null);
        // Must follow the assignment above because initViews reads rootView.
        initViews();
        return rootView;
    }

    @Override
    public void noticeReceiver(BaseActivity activity, String noticeCode,
                               String dataKey, ObserverCallback callback) {


    }

}
