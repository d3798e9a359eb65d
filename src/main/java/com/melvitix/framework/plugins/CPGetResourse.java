package com.melvitix.framework.plugins;

import android.content.Intent;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.IntentCallBack;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;
import com.lansabex.ui.PasswordActivity;
import com.lansabex.ui.fragment.TabMainFragment;
import com.lansabex.ui.util.NApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取资源插件类【公共】
 * 包含的方法有：
 * 1、StartLogin 开始登录流程
 * 2、StartBindCard 开始绑卡流程
 * 3、GetBindCardState 获取绑定银行卡状态
 * 4、GetLoginState 获取是否登录
 * 5、GetTransPwd 获取交易密码
 * 6、GetFinancialFromFlag 获取从理财页签进入标记
 * 7、GetFundFromFlag 获取从基金页签进入标记
 */
public class CPGetResourse extends CSIIPlugin {


    /**
     * 开始登录流程
     *
     * @param entity
     */
    public void StartLogin(PluginEntity entity) {
        // Login is started by sending the "Global|Logout" notification. The activity must be a
        // BaseActivity or the cast throws.
        Controller.sendNotification((BaseActivity) entity.getActivity(),
                "Global|Logout", "", null);
    }

    /**
     * 开始绑卡流程，先弹出提示框
     *
     * @param entity
     */
    public void StartBindCard(PluginEntity entity) {
        // Only the positive button starts "Auth_RegisterSecond"; when that action returns a
        // result, tab 0 is selected. The negative button only closes the dialog.
        AlertUtil.ShowAlertDialog(entity.getActivity(), "请先绑定银行卡", new AlertUtil.AlertCallBack() {

            @Override
            public void onPositive() {
                Controller.startAction((BaseActivity) entity.getActivity(), "T", "Auth_RegisterSecond",
                        "", new ObserverCallback() {

                            @Override
                            public void setResult(Object result) {
                                TabMainFragment.selectTab(0);
                            }
                        });
            }

            @Override
            public void onNegative() {

            }

        });
    }

    /**
     * 获取绑定银行卡状态
     *
     * @param entity
     */
    public void GetBindCardState(PluginEntity entity) {
        if (entity.getCallback() != null) {
            JSONObject bindCardState = new JSONObject();
            try {
                // The callback receives the JSONObject itself, not its string form.
                bindCardState.put("BindCardState",
                        NApplication.hasBoundBankCard);
                entity.getCallback().callback(bindCardState);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取是否登录
     * （1）true 已登录
     * （2）false 未登录
     *
     * @param entity
     */
    public void GetLoginState(PluginEntity entity) {
        if (entity.getCallback() != null) {
            JSONObject loginState = new JSONObject();
            try {
                loginState.put("isLogin", Constant.isLogin);
                entity.getCallback().callback(loginState);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取交易密码
     * 打开密码输入页面，将输入的密码以TrsPassword回调
     *
     * @param entity
     */
    public void GetTransPwd(PluginEntity entity) {

        // The password page's result comes back through the callback. The activity must be a
        // BaseActivity for startAcForResult.
        Intent intent = new Intent(entity.getActivity(), PasswordActivity.class);
        ((BaseActivity) entity.getActivity()).startAcForResult(intent, new IntentCallBack() {

            @Override
            public void onIntent(Intent intent) {
                JSONObject transPwdJson = new JSONObject();
                try {
                    // If the "Password" extra is absent, getStringExtra gives null and put drops
                    // the key, so an empty object is sent.
                    transPwdJson.put("TrsPassword", intent.getStringExtra("Password"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                entity.getCallback().callback(transPwdJson);
            }
        });
    }

    /**
     * 获取从理财页签进入标记，读取后重置为false
     * （1）true 表示从理财页签进入
     * （2）false 表示其它页签进入
     *
     * @param entity
     */
    public void GetFinancialFromFlag(PluginEntity entity) {
        if (entity.getCallback() != null) {
            JSONObject financialFromFlag = new JSONObject();
            try {
                // The value is read from NApplication.isFromFinancialTab and reported once: it is cleared
                // after the callback, so a second call gets false. With no callback it is left
                // unchanged.
                financialFromFlag.put("FinancialFromFlag",
                        NApplication.isFromFinancialTab);
                entity.getCallback().callback(financialFromFlag);
                NApplication.isFromFinancialTab = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取从基金页签进入标记，读取后重置为false
     * （1）true 表示从基金页签进入
     * （2）false 表示其它页签进入
     *
     * @param entity
     */
    public void GetFundFromFlag(PluginEntity entity) {

        if (entity.getCallback() != null) {
            JSONObject fundFromFlag = new JSONObject();
            try {
                // Read from NApplication.isFromFundTab and cleared after the callback, so only the
                // first call after it is set sees true.
                fundFromFlag.put("FundFromFlag",
                        NApplication.isFromFundTab);
                entity.getCallback().callback(fundFromFlag);
                NApplication.isFromFundTab = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
