package com.lansabex.ui.view;

public abstract interface IndexCallback {
    /**
     * Receives the index bound by MenuItemClickListener.
     */
    public abstract void onIndexSelected(int index);
}
