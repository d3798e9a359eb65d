/*
 * Routes a tap on a more-page entry to an action by comparing the tapped ActionItem's ActionId
 * with fixed IDs. Most branches share one gate: a logged-in user without a bound card gets an
 * alert instead, whose confirm callback starts Auth_RegisterSecond and ends on main tab 0. The
 * login-password change and the about page skip that gate. Any other ID falls back to
 * Fragment_More.openActionItem.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.control.Controller;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.lansabex.ui.util.NApplication;
import com.lansabex.ui.view.IndexCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多页面项点击回调
 */
class MoreItemClickListener implements IndexCallback {

    final Fragment_More moreFragment;

    MoreItemClickListener(Fragment_More moreFragment) {
        this.moreFragment = moreFragment;
    }

    @Override
    public void onIndexSelected(int position) {
        ActionItem item = this.moreFragment.actionItems.get(position);
        if ("dianzizhanghuzhuxiao".equals(item.ActionId)) {
            // Proceeds at once when logged out or when a card is bound. For example, isLogin true
            // with hasBoundBankCard false shows the alert.
            if (!Constant.isLogin || NApplication.hasBoundBankCard) {
                // Log-off gets an empty parameter string, while the phone-change action below gets
                // null.
                Controller.startAction(this.moreFragment.activity, "T", "Auth_LogOff", "", null);
            } else {
                AlertUtil.ShowAlertDialog(this.moreFragment.activity, "请先绑定银行卡", new LogoffConfirmCallback(this));
            }
        } else if ("shoujihaomaxiugai".equals(item.ActionId)) {
            if (!Constant.isLogin || NApplication.hasBoundBankCard) {
                Controller.startAction(this.moreFragment.activity, "T", "Auth_ChangePhone", null, null);
            } else {
                AlertUtil.ShowAlertDialog(this.moreFragment.activity, "请先绑定银行卡", new PhoneChangeConfirmCallback(this));
            }
        }else if ("denglumimaxiugai".equals(item.ActionId)) {
            // There is no card gate here; params become {"Flag":"LoginPwd"}.
            JSONObject params = new JSONObject();
            try {
                params.put("Flag", "LoginPwd");
                Controller.startAction(this.moreFragment.activity, "T", "Auth_CommonPasswordUpdate", params.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("jiaoyimimaxiugai".equals(item.ActionId)) {
            if (!Constant.isLogin || NApplication.hasBoundBankCard) {
                JSONObject params = new JSONObject();
                try {
                    // This is the same action as the login-password branch, differing only in the
                    // Flag value TrsPwd.
                    params.put("Flag", "TrsPwd");
                    Controller.startAction(this.moreFragment.activity, "T", "Auth_CommonPasswordUpdate", params.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AlertUtil.ShowAlertDialog(this.moreFragment.activity, "请先绑定银行卡", new TradePwdConfirmCallback(this));
            }
        } else if ("jiaoyimimachongzhi".equals(item.ActionId)) {
            if (!Constant.isLogin || NApplication.hasBoundBankCard) {
                Controller.startAction(this.moreFragment.activity, "T", "Auth_TransPasswordReset", null, null);
            } else {
                AlertUtil.ShowAlertDialog(this.moreFragment.activity, "请先绑定银行卡", new TradePwdResetConfirmCallback(this));
            }
        } else if ("guanyuwomen".equals(item.ActionId)) {
            // The about page opens with flag F and no card check.
            Controller.startAction(this.moreFragment.activity, "F", "Auth_AboutUs", null, null);
        } else if (!Constant.isLogin || NApplication.hasBoundBankCard) {
            // Every unlisted ActionId still passes through the card gate.
            this.moreFragment.openActionItem(item);
        } else {
            AlertUtil.ShowAlertDialog(this.moreFragment.activity, "请先绑定银行卡", new DefaultConfirmCallback(this));
        }
    }
}
