/*
 * Click handler for one ListDialog row: it reports the row's index to the row's callback first and
 * then dismisses the dialog.
 */
package com.melvitix.framework.dialog;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ListDialog owner;
    private final ItemCallback callback;
    private final int index;

    ItemClickListener(ListDialog dialog, ItemCallback callback, int index) {
        this.owner = dialog;
        this.callback = callback;
        this.index = index;
    }

    @Override
	public void onClick(View v) {
        this.callback.onSelect(this.index);
        this.owner.dialog.dismiss();
    }
}
