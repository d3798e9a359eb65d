package com.lansabex.ui;

import android.content.Intent;

import com.lansabex.callback.StringCallback;

class PasswordCallback implements StringCallback {
    final PasswordActivity activity;

    PasswordCallback(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String value) {
        Intent intent = activity.getIntent();
        intent.putExtra("Password", value);
        activity.forResult(intent);
    }
}
