package com.lansabex.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.view.WithDotPassword;

public class PasswordActivity extends BaseActivity {

    private WithDotPassword passwordView;
    private TextView cancelView;

    public void initViews() {
        passwordView = (WithDotPassword) findViewById(R.id.password);
        passwordView.setCallback(new PasswordCallback(this));

        cancelView = (TextView) findViewById(R.id.cancel_button);
        cancelView.setOnClickListener(new FinishClickListener(this));

    }

    @Override
    public void noticeReceiver(BaseActivity activity, String messageType, String message, ObserverCallback observerCallback) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(baseAt.getLayoutId("auth_tradepw"));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        passwordView.destroy();
   }
}
