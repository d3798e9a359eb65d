/*
 * Acts as the crypto hook of the network layer. Requests pass through unchanged, and responses do
 * too, except for the client version query. For that URL, the reply's jsonStr field is
 * DES-decrypted with the key from PEEncryptUtil.getDesKey. NApplication.appVersion receives the
 * server's version name, and isLatestVersion is set when the installed version code equals
 * ClientVersionId.
 */
package com.lansabex.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.melvitix.core.interf.CryptoInterface;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.DeviceUtil;
import com.melvitix.core.util.crypto.DESUtils;
import com.melvitix.powerenter.PEEncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCrypto implements CryptoInterface {
    final NApplication application;

    VersionCheckCrypto(NApplication app) {
        this.application = app;
    }

    @Override
    public JSONObject encryptRequest(String url, JSONObject data) {
        return data;
    }

    @Override
    public String decryptResponse(String url, String res) {
        final boolean versionCheckUrl = url.equals(Constant.Ip + "ClientVersionQry.do");
        if (!versionCheckUrl){
            return res;
        }

        String jsonStr;
        try {
            jsonStr = new JSONObject(res).optString("jsonStr");
            final String decryptJson = DESUtils.decrypt(jsonStr, PEEncryptUtil.getDesKey());
            JSONObject jsonData = new JSONObject(decryptJson);
            String maxVersion = jsonData.optString("ClientVersionId");
            NApplication.appVersion = jsonData.optString("ClientVersionName");

            Context context = application.getApplicationContext();
            String clientVersionId = DeviceUtil.getVersionCode(context);
            // The check compares strings, so "10" and "010" count as different. This method only
            // sets the flag to true and never clears it.
            if (clientVersionId.equals(maxVersion)) {
                NApplication.isLatestVersion = true;
            }

            // The decrypted text replaces the response only when it is non-empty; otherwise the
            // raw reply is returned.
            if (!TextUtils.isEmpty(decryptJson)) {
                res = decryptJson;
            }
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
