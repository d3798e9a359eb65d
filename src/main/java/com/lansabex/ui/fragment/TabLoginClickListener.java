package com.lansabex.ui.fragment;

import android.graphics.Color;
import android.view.View;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Constant;

/**
 * Click listener that starts the login action when the user is not logged in.
 */
class TabLoginClickListener implements View.OnClickListener {
    final TabMainFragment tab;

    TabLoginClickListener(TabMainFragment tab) {
        this.tab = tab;
    }

    /**
     * Does nothing when already logged in. The bank tab is grayed before login starts; the result
     * callback then moves to tab 2.
     */
    @Override
    public void onClick(View v) {
        if (!Constant.isLogin) {
            // Gray text color
            TabMainFragment.bankTab.setTextColor(Color.parseColor("#929292"));

            Controller.startAction(tab.activity, "F", Constant.ACTION_AUTH_LOGIN, null,
                    new TabLoginResultCallback(this));
        }
    }
}
