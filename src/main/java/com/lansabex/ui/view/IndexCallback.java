package com.lansabex.ui.view;

/**
 * Callback that receives the integer position of a selected item.
 */
public interface IndexCallback {
    void onIndexSelected(int index);
}
