/*
 * Pager callback for the product arrangement list that stores the requested paging values on the
 * fragment.
 */
package com.lansabex.ui.fragment;

import com.lansabex.ui.view.PageRequestCallback;

class ArrangePageListener implements PageRequestCallback {
    final Fragment_Product_Arrange owner;

    ArrangePageListener(Fragment_Product_Arrange owner) {
        this.owner = owner;
    }

    @Override
    public void onPageRequested(String recordNumber, String currentIndex) {
        owner.recordNumber = recordNumber;
        owner.currentIndex = currentIndex;
        // Passing false makes ProductListCallback swap the existing adapter's items instead of
        // rebuilding the adapter.
        owner.loadProducts(false);
    }

}
