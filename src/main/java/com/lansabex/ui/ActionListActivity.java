package com.lansabex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.fragment.Fragment_list;

public class ActionListActivity extends BaseActivity {

    private Fragment_list fragment;
    public final int containerId = 0x1103;

    @Override
    public void noticeReceiver(BaseActivity activity, String messageType, String message, ObserverCallback observerCallback) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this.baseAt);
        layout.setId(containerId);
        setContentView(layout);
        fragment = new Fragment_list();
        Bundle args = new Bundle();
        args.putInt("fragment_type", 5);
        args.putSerializable("actionitem", getIntent().getSerializableExtra("actionitem"));
        fragment.setArguments(args);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerId, fragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            fragment.finishFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
