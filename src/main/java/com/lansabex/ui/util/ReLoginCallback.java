/*
 * Handles confirmation of the invalid-user dialog. It logs out first, then returns to tab 0 when
 * the failed request was EAcctInfoQry.do, and finishes the current activity for any other request.
 */
package com.lansabex.ui.util;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.util.AlertUtil.AlertCallBack;
import com.lansabex.ui.fragment.TabMainFragment;

class ReLoginCallback implements AlertCallBack {
    final PostResponseHandler parentHandler;
    private final BaseActivity activity;
    private final String functionName;

    ReLoginCallback(PostResponseHandler parent, BaseActivity activity, String functionName) {
        this.parentHandler = parent;
        this.activity = activity;
        this.functionName = functionName;
    }

    @Override
    public void onPositive() {
        // Logout runs before either branch, whereas ForcedLogoutCallback selects the tab before
        // logging out.
        activity.logout();
        if (!"EAcctInfoQry.do".equals(functionName)) {
            activity.finish();
        } else {
            TabMainFragment.selectTab(0);
        }
    }

    @Override
    public void onNegative() {
    }
}
