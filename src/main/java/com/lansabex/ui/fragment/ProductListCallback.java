/*
 * Applies a product page response to Fragment_Product_Arrange. It stores the List array, and on
 * the first request it also records the total, builds the adapter and sets up the pager; later
 * pages only swap the adapter's items. The pager is shown when the page has rows and hidden when
 * it is empty.
 */
package com.lansabex.ui.fragment;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.adapter.ProductArrangeAdapter;

class ProductListCallback implements JsonResultCallback {
    final Fragment_Product_Arrange owner;
    private final boolean isFirstRequest;

    ProductListCallback(Fragment_Product_Arrange owner, boolean isFirstRequest) {
        this.owner = owner;
        this.isFirstRequest = isFirstRequest;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // getJSONArray throws when List is absent; the catch below then leaves productList and
            // the views as they were.
            owner.productList = result.getJSONArray("List");
            if (owner.productList.length() > 0) {
                if (isFirstRequest) {
                    // Only the first response sets recordNumber, which becomes the pager total.
                    owner.recordNumber = result.optString("recordNumber");
                    owner.adapter = new ProductArrangeAdapter(owner.activity, owner.productList);
                    owner.listView.setAdapter(owner.adapter);
                    owner.listView.setDividerHeight(20);
                    owner.pageView.setTotal(owner.recordNumber);
                } else {
                    // Reuses the adapter built by the first response instead of creating a new
                    // one.
                    owner.adapter.setItems(owner.productList);
                    owner.adapter.notifyDataSetChanged();
                }
                owner.pageView.setVisibility(View.VISIBLE);
            } else {
                owner.pageView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject errorInfo) {

    }
}
