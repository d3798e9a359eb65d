/*
 * Reorders the rows on screen when a RankView tab changes. Tab 0 shows owner.productList as it is,
 * and tabs 1 to 3 sort it by the PfirstAmt, IpoEndDate or ModelComment field before handing it to
 * the adapter.
 */
package com.lansabex.ui.fragment;

import org.json.JSONArray;

import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.view.IndexChangeListener;

class ArrangeSortListener implements IndexChangeListener {
    final Fragment_Product_Arrange owner;

    ArrangeSortListener(Fragment_Product_Arrange owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int tabIndex, int tabState) {
        // Only a page with rows is reordered; an empty page leaves the list as it is.
        if (owner.productList.length() > 0) {
            JSONArray productListJson = null;
            switch (tabIndex) {
                case 0:
                    productListJson = owner.productList;
                    break;

                case 1:
                    // productList holds only the last loaded page of up to five rows, so this
                    // reorders that page, not the whole result set; tabState is passed through to
                    // sortJsonArray unchanged.
                    productListJson = CommonUtil.sortJsonArray(owner.productList, tabState, "PfirstAmt");
                    break;

                case 2:
                    productListJson = CommonUtil.sortJsonArray(owner.productList, tabState, "IpoEndDate");
                    break;
                case 3:
                    productListJson = CommonUtil.sortJsonArray(owner.productList, tabState, "ModelComment");
                    break;
            }
            owner.adapter.setItems(productListJson);
            // The ListView redraws only after this notification.
            owner.adapter.notifyDataSetChanged();
        }
    }

}
