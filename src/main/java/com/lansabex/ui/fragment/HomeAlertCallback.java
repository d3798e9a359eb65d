package com.lansabex.ui.fragment;

import com.melvitix.core.util.AlertUtil;

/**
 * Alert callback of {@link ScanResultCallback}'s dialog. Does nothing on positive or negative.
 */
class HomeAlertCallback implements AlertUtil.AlertCallBack {
    final ScanResultCallback parent;

    HomeAlertCallback(ScanResultCallback parent) {
        this.parent = parent;
    }

    /**
     * Neither button triggers any follow-up work.
     */
    @Override
    public void onNegative() {
        // No action
    }

    @Override
    public void onPositive() {
        // No action
    }
}
