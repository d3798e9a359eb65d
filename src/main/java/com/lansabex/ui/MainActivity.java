package com.lansabex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;
import com.lansabex.ui.fragment.TabMainFragment;

public class MainActivity extends BaseActivity {

	private TabMainFragment tabFragment;
	public FrameLayout contentFrame;

	private void initContent(Bundle savedInstanceState) {
		contentFrame = (FrameLayout) findViewById(getId("content_frame"));

		tabFragment = new TabMainFragment();
        FragmentTransaction ft2 = getSupportFragmentManager()
                .beginTransaction();
        ft2.replace(getId("content_frame"), tabFragment).commitAllowingStateLoss();
	}

    @Override
    public void noticeReceiver(BaseActivity activity, String messageType, String message, ObserverCallback observerCallback) {
        if ("Global|Logout".equals(messageType)){
            Controller.startAction(this, "F", Constant.ACTION_AUTH_LOGIN, "", new LogoutCallback(this));
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(getLayoutId("ui_layout_main"));
		initContent(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tabFragment.confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("MainActivity:","onNewIntent");
    }

    @Override
	protected void onPause() {
		super.onPause();
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
}
