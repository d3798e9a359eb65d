/*
 * Plain holder for one ListDialog row's text, color and tap callback; populateItems reads the
 * package-private fields directly.
 */
package com.melvitix.framework.dialog;

public class ListItem {
    final ListDialog owner;
    String text;
    ItemColor color;
    ItemCallback callback;

    public ListItem(ListDialog listDialog, String text, ItemColor color, ItemCallback callback) {
        this.owner = listDialog;
        this.text = text;
        this.color = color;
        this.callback = callback;
    }
}
