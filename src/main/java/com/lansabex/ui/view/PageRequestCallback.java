package com.lansabex.ui.view;

public abstract interface PageRequestCallback {
    /**
     * The second argument carries the caller's currentIndex offset. Both values arrive as decimal
     * strings.
     */
    public abstract void onPageRequested(String totalCount, String currentIndex);
}
