/*
 * Links the paging view to Fragment_Product_Fund: each page request writes its two strings into
 * the fragment's shared recordNumber and currentIndex fields, which loadFunds then reads.
 */
package com.lansabex.ui.fragment;

import com.lansabex.ui.view.PageRequestCallback;

/**
 * Listener for page requests on the fund list.
 * Stores the received values on the fragment and reloads the list with loadFunds(false).
 */
class FundPageListener implements PageRequestCallback {
    final Fragment_Product_Fund fund;

    FundPageListener(Fragment_Product_Fund fund) {
        this.fund = fund;
    }

    /**
     * Both fields are set before loadFunds(false) runs, so the reload sees the requested record
     * number and index.
     */
    @Override
    public void onPageRequested(String recordNumber, String currentIndex) {
        // Both values are stored as received, with no parsing or null check.
        fund.recordNumber = recordNumber;
        fund.currentIndex = currentIndex;

        fund.loadFunds(false);
    }
}
