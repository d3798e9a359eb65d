/*
 * Runs when the process starts, before any screen, to set the shared Constant values, the server
 * address, the fixed request parameters and the crypto interface. The public static fields hold
 * user and navigation state for the whole process, and hasBoundBankCard gates the more-page
 * actions.
 */
package com.lansabex.ui.util;

import android.app.Application;

import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.NetWorkUtil;
import com.melvitix.network.Network;

import java.util.HashMap;

/**
 * 应用程序入口类
 */
public class NApplication extends Application {

    public static String appVersion;
    public static String mobilePhone;
    public static String userName;
    public static String eAcctNo;
    public static String loginTimes;
    public static String identityNo;
    public static String lastLoginTime;
    public static boolean isFromFinancialTab;
    public static boolean isLatestVersion;
    public static boolean isFromFundTab;
    // 是否已绑定银行卡
    public static boolean hasBoundBankCard;

    public HashMap<String, String> fixedRequestParams;

    @Override
    public void onCreate() {
        super.onCreate();
        // The server address comes from the bank.server.url system property, with a built-in
        // default when it is unset.
        Constant.Ip = System.getProperty("bank.server.url", "https://portal-server.example/portal/");
        LogUtil.isDebug(false);
        Constant.ACTION_LOADING_START = "Guide_Guide";
        Constant.ACTION_AUTH_LOGIN = "Auth_Login";
        Constant.PLUGIN_UI_START = "CPUI/StartUI";
        //是否检测串改
        Constant.isCheckTamper = true;
        Constant.isNative = false;
        Constant.AlertImgBgId = 2130837604;
        this.fixedRequestParams = new HashMap<>();
        this.fixedRequestParams.put("_ChannelId", "android");
        // Hands the map holding _ChannelId=android to Network as its fixed request parameters.
        Network.getInstance(getApplicationContext()).setFixedRequestParams(this.fixedRequestParams);
        NetWorkUtil.getInstance(getApplicationContext()).setCryptoInterface(new VersionCheckCrypto(this));
    }
}
