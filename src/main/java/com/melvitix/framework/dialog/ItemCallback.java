/*
 * Receives the index of the tapped ListDialog row, counted from 1.
 */
package com.melvitix.framework.dialog;

public interface ItemCallback {
    public void onSelect(int index);
}
