package com.lansabex.ui.fragment;

import com.lansabex.ui.view.PageRequestCallback;

class ArrangePageListener implements PageRequestCallback {
    final Fragment_Product_Arrange owner;

    ArrangePageListener(Fragment_Product_Arrange owner) {
        this.owner = owner;
    }

    @Override
    public void onPageRequested(String _recordNumber, String _currentIndex) {
        owner.recordNumber = _recordNumber;
        owner.currentIndex = _currentIndex;
        owner.loadProducts(false);
    }

}
