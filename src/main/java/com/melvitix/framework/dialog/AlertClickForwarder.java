/*
 * Relays the alert view's button clicks to the dialog's optional listener and then dismisses the
 * dialog, so the dialog closes whether or not a listener is set.
 */
package com.melvitix.framework.dialog;

import com.melvitix.framework.callback.onAlertClickListener;

class AlertClickForwarder implements onAlertClickListener {
    final AlertDialog2 owner;

    AlertClickForwarder(AlertDialog2 dialog) {
        this.owner = dialog;
    }

    @Override
    public void onNegative() {
        if (this.owner.listener != null) {
            this.owner.listener.onNegative();
        }
        // Dismiss runs after the listener, so the listener still sees the dialog showing.
        owner.dismiss();
    }

    @Override
    public void onPositive() {
        if (this.owner.listener != null) {
            this.owner.listener.onPositive();
        }
        owner.dismiss();
    }
}
