/*
 * Forwards a click on the lone button of a custom alert to onPositive(). A null callback is
 * ignored.
 */
package com.melvitix.framework.dialog;

import android.view.View;

import com.melvitix.framework.callback.onAlertClickListener;

/**
 * 只有一个按钮的监听事件 
 *
 */

class SingleButtonClickListener implements View.OnClickListener {

    private final onAlertClickListener callback;

    SingleButtonClickListener(onAlertClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onPositive();

        }
    }

}
