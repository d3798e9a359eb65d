/*
 * Turns a tab change on the fund list into a new item order: the tab index picks a field name,
 * CommonUtil.sortJsonArray orders the fragment's productList by it, and the result replaces the
 * adapter's items. It reads productList and adapter straight from Fragment_Product_Fund, so both
 * must be set before a tab changes.
 */
package com.lansabex.ui.fragment;

import org.json.JSONArray;

import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.view.IndexChangeListener;

/**
 * Listener for tab switches on the fund list.
 * Sorts the loaded fund list by the field of the selected tab and refreshes the adapter.
 */
class FundSortListener implements IndexChangeListener {
    final Fragment_Product_Fund fund;

    FundSortListener(Fragment_Product_Fund fund) {
        this.fund = fund;
    }

    /**
     * Skipped on an empty list; FundListCallback only builds the adapter when the list is
     * non-empty. Tab 0 keeps server order, tabs 1 to 3 sort by minimum purchase, date and value in
     * sortDirection.
     */
    @Override
    public void onIndexChanged(int tabIndex, int sortDirection) {
        // Only sort if there are products loaded
        if (fund.productList.length() > 0) {
            JSONArray sorted = null;
            switch (tabIndex) {
                case 0:
                    // No sorting — use original product order
                    sorted = fund.productList;
                    break;
                case 1:
                    // sortDirection is passed through untouched; its encoding is defined by
                    // sortJsonArray.
                    sorted = CommonUtil.sortJsonArray(fund.productList, sortDirection, "FundProductFirstMinPurchase");
                    break;
                case 2:
                    sorted = CommonUtil.sortJsonArray(fund.productList, sortDirection, "FundProductDate");
                    break;
                case 3:
                    sorted = CommonUtil.sortJsonArray(fund.productList, sortDirection, "FundProductVal");
                    break;
                default:
                    break;
            }
            fund.adapter.setItems(sorted);
            // Asks the list to rebind its rows from the replaced items.
            fund.adapter.notifyDataSetChanged();
        }
    }
}
