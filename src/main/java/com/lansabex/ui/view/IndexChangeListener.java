package com.lansabex.ui.view;

/**
 * Callback that reports a selected tab index together with its sort order.
 */
public interface IndexChangeListener {
    void onIndexChanged(int index, int order);
}
