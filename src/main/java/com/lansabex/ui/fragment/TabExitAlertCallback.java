package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

/**
 * Exit-app alert callback. onPositive() finishes the activity,
 * sends the "Control|Exit" notification and clears the stored location.
 * onNegative() does nothing.
 */
class TabExitAlertCallback implements AlertUtil.AlertCallBack {
    final TabMainFragment tab;

    TabExitAlertCallback(TabMainFragment tab) {
        this.tab = tab;
    }

    @Override
    public void onNegative() {
        // No action — user cancelled exit
    }

    /**
     * The activity is finished before the exit notification is sent; the stored location is then
     * set to an empty string.
     */
    @Override
    public void onPositive() {
        tab.activity.FinishActivity();
        Controller.sendNotification(tab.activity, "Control|Exit", "", null);
        tab.activity.sharedPreUtil.setString("location", "");
    }
}
