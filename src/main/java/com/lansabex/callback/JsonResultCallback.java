package com.lansabex.callback;

import org.json.JSONObject;

public interface JsonResultCallback {

    void onSuccess(JSONObject result);

    void onFailure(JSONObject error);

}
