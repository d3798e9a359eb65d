package com.lansabex.ui.view;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class ServerResponseCallback implements JsonResultCallback {
    final WithDotPassword passwordView;

    ServerResponseCallback(WithDotPassword paramPasswordView) {
        passwordView = paramPasswordView;
    }

    @Override
    public void onFailure(JSONObject jsonObject) {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // A missing "Content" gives an empty string, which still goes to getValue.
        String str1 = jsonObject.optString("Content", "");
        String str2 = passwordView.passwordInput.getValue(str1);
        // setCallback must have been called before a success arrives, or this throws
        // NullPointerException.
        passwordView.callback.onResult(str2);
    }
}
