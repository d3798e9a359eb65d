/*
 * Handles the confirm button of the dialog shown when the server reports a forced logout. It logs
 * the user out. It then either goes back to the first main tab or closes the current activity,
 * depending on which request raised the dialog.
 */
package com.lansabex.ui.util;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.util.AlertUtil.AlertCallBack;
import com.lansabex.ui.fragment.TabMainFragment;

class ForcedLogoutCallback implements AlertCallBack{
    final PostResponseHandler parentHandler;
    private final String functionName;
    private final BaseActivity activity;

    ForcedLogoutCallback(PostResponseHandler parent, String functionName, BaseActivity activity) {
        this.parentHandler = parent;
        this.functionName = functionName;
        this.activity = activity;
    }
    @Override
    public void onPositive() {
        // For these account and fund requests the activity is kept, and tab 0 is selected before
        // logout. Any other request also finishes the activity.
        if ("EAcctInfoQry.do".equals(functionName) || "EacctDetailQuery.do".equals(functionName)
                || "DoFundSubscriptionPre.do".equals(functionName) || "DoFundPurchasePre.do".equals(functionName)
                || "ProfolioProductApplyPre.do".equals(functionName)|| "FundRiskEvalPre.do".equals(functionName)
                || "ProfolioProductApplyPre.do".equals(functionName)){
            TabMainFragment.selectTab(0);
            activity.logout();
        }else {
            activity.logout();
            activity.finish();
        }
    }

    @Override
    public void onNegative() {

    }
}
