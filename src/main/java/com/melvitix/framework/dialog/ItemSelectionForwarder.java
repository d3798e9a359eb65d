/*
 * Bridges each row's ItemCallback to the dialog-wide OnItemClickListener. The listener is read at
 * tap time, so when it is null a tap only closes the dialog.
 */
package com.melvitix.framework.dialog;

class ItemSelectionForwarder implements ItemCallback {
    final ListDialog owner;

    ItemSelectionForwarder(ListDialog listDialog) {
        this.owner = listDialog;
    }

    @Override
    public void onSelect(int itemIndex) {
        if (this.owner.listener != null) {
            this.owner.listener.onItemClick(itemIndex);
        }
    }
}
