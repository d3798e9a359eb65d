package com.lansabex.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PasswordActivity activity;

    FinishClickListener(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.baseAt.finish();
    }
}
