package com.lansabex.ui.fragment;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.adapter.ProductFundAdapter;

/**
 * List load callback. Parses the fund list response, fills the adapter and the page view.
 */
class FundListCallback implements JsonResultCallback {
    final Fragment_Product_Fund fund;
    private final boolean refresh; // true = create a new adapter, false = reuse the existing one

    FundListCallback(Fragment_Product_Fund fund, boolean refresh) {
        this.fund = fund;
        this.refresh = refresh;
    }

    /**
     * productList is replaced before the length check, so an empty response also empties it and
     * FundSortListener then skips sorting.
     */
    @Override
    public void onSuccess(JSONObject result) {
        try {
            fund.productList = result.getJSONArray("List");
            if (fund.productList.length() > 0) {
                // The false path leaves recordNumber and the page view's count as they were.
                if (refresh) {
                    // Create new adapter to replace existing
                    fund.recordNumber = result.optString("recordNumber");
                    fund.adapter = new ProductFundAdapter(fund.activity, fund.productList);
                    fund.listView.setAdapter(fund.adapter);
                    fund.listView.setDividerHeight(20);
                    fund.pageView.setTotal(fund.recordNumber);
                } else {
                    // Replace items of the existing adapter
                    fund.adapter.setItems(fund.productList);
                    fund.adapter.notifyDataSetChanged();
                }
                fund.pageView.setVisibility(View.VISIBLE);
            } else {
                // Empty result — hide page view
                fund.pageView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject result) {
    }
}
