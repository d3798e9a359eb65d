/*
 * Forwards a click on the confirm button of a two-choice alert to
 * onAlertClickListener.onPositive(). With a null callback the click is ignored.
 */
package com.melvitix.framework.dialog;

import android.view.View;

import com.melvitix.framework.callback.onAlertClickListener;

/**
 * Positive 按钮的点击监听
 * 
 * 
 */

class PositiveClickListener implements View.OnClickListener {

    private final onAlertClickListener callback;

    PositiveClickListener(onAlertClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onPositive();

        }
    }

}
