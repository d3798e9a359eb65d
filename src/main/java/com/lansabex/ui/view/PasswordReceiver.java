/*
 * Receives broadcasts from the password keyboard and drives a WithDotPassword view: a change sets
 * the number of dots from the "length" extra, and closing the keyboard validates the entry and may
 * request a timestamp. Each branch compares the same "PEKbdInfo" extra against a different value,
 * so one broadcast triggers at most one of them.
 */
package com.lansabex.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Routes keyboard broadcasts to the owning password view by their "PEKbdInfo" extra.
 */
public class PasswordReceiver extends BroadcastReceiver {
    final WithDotPassword passwordView;

    public PasswordReceiver(WithDotPassword passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        "StartInfo".equals(intent.getStringExtra("PEKbdInfo"));
        if ("kbdchanged".equals(intent.getStringExtra("PEKbdInfo"))) {
            // A missing "length" extra counts as 0, which clears every dot.
            int length = intent.getIntExtra("length", 0);
            WithDotPassword.setDotCount(passwordView, length);
        }
        if ("CloseInfo".equals(intent.getStringExtra("PEKbdInfo"))) {
            // The timestamp request goes out only when the entry passes validation on keyboard
            // close.
            boolean valid = passwordView.validatePassword();
            if (valid) {
                passwordView.requestTimestamp();
            }
        }
    }
}
