package com.lansabex.ui.view;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

/**
 * Handles the Timestamp.do reply for WithDotPassword: on success it reads Content, or "" if that
 * is absent, and passes the input's getValue result to the view's callback.
 */
class ServerResponseCallback implements JsonResultCallback {
    final WithDotPassword passwordView;

    ServerResponseCallback(WithDotPassword passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onFailure(JSONObject jsonObject) {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String content = jsonObject.optString("Content", "");
        String value = passwordView.passwordInput.getValue(content);
        passwordView.callback.onResult(value);
    }
}
