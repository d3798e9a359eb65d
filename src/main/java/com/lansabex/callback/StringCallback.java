package com.lansabex.callback;

public interface StringCallback {
    void onResult(String value);

}
