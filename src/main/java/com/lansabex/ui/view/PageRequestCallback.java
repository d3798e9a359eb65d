package com.lansabex.ui.view;

public interface PageRequestCallback {
    /**
     * The second argument carries the caller's currentIndex offset. Both values arrive as decimal
     * strings.
     */
    void onPageRequested(String totalCount, String currentIndex);
}
