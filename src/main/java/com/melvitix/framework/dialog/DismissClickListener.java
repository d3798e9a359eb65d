/*
 * Closes the list dialog from its cancel row without calling any item callback or listener.
 */
package com.melvitix.framework.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ListDialog owner;

    DismissClickListener(ListDialog listDialog) {
        this.owner = listDialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
