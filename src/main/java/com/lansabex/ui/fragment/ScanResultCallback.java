/*
 * Receives a result through Controller's callback chain, turns it into text and shows it in a hint
 * dialog on the home fragment's activity; HomeAlertCallback receives the dialog's button.
 */
package com.lansabex.ui.fragment;

import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.AlertUtil;

/**
 * Result callback that shows the received result as text in a hint dialog.
 */
class ScanResultCallback implements ObserverCallback {
    final Fragment_Home home;

    ScanResultCallback(Fragment_Home home) {
        this.home = home;
    }

    /**
     * A null result shows an empty dialog instead of the text "null".
     */
    @Override
    public void setResult(Object result) {
        String scanResult = "";
        if (result != null) {
            // Any object is shown through toString, so an action's result String appears as is.
            scanResult = result.toString();
        }

        AlertUtil.ShowHintDialog(home.activity, scanResult, new HomeAlertCallback(this));
    }
}
