/*
 * Shows a paged fund product list loaded from FundProductQueryNoLogin.do, five per page, and sends
 * the pre-requests for risk evaluation, subscription and purchase. initViews attaches page, sort
 * and item listeners and issues the first load; FundListCallback receives each page together with
 * the isFirstRequest flag. requestSubscription and requestPurchase send the same two fields of a
 * fund to different endpoints and pass the whole fund object to their callbacks. requestRiskEval
 * sends only fixed parameters.
 */
package com.lansabex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.adapter.ProductFundAdapter;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;
import com.lansabex.ui.view.CSIIPage;
import com.lansabex.ui.view.RankView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ui_fg_tab_product_fund.xml
 */
public class Fragment_Product_Fund extends BaseFragment {

    private View rootView;
    private RankView rankView;
    CSIIPage pageView;
    ListView listView;

    ProductFundAdapter adapter;
    JSONArray productList;

    public final String preUrl = "FundProductQueryNoLoginPre.do";//基金产品查询未登录预处理
    public final String queryUrl = "FundProductQueryNoLogin.do";//基金产品查询未登录
    String currentIndex = "0";
    String recordNumber = "0";

    public void initViews(View rootView) {
        pageView = (CSIIPage) rootView.findViewById(activity.getId("page"));
        pageView.setPageListener(new FundPageListener(this));

        rankView = (RankView) rootView.findViewById(activity.getId("rankView"));
        rankView.setListener(new FundSortListener(this));

        listView = (ListView) rootView.findViewById(activity.getId("product_fund_lv"));
        listView.setOnItemClickListener(new FundItemClickListener(this));

        // Runs after the views and listeners are assigned so that the first response finds them in
        // place.
        loadFunds(true);
    }

    void loadFunds(final boolean isFirstRequest) {
        HashMap<String, String> params = CommonUtil.defaultLoginParams();
        // The company, type and code filters are fixed literals here, so every page is requested
        // with the same filter.
        params.put("CompanyCode", "");
        params.put("FundProductType", "");
        params.put("FundProductCode", "");
        // Only these paging values change between loads; they start at "0" and are updated through
        // the package-private fields.
        params.put("currentIndex", currentIndex);
        params.put("pageSize", "5");
        params.put("recordNumber", recordNumber);
        NetRequestHelper.sendPostRequest(activity, queryUrl, params, true, true, new FundListCallback(this, isFirstRequest));
    }

    //风险测评查询
    final void requestRiskEval() {
        HashMap<String, String> params = CommonUtil.defaultLoginParams();
        // Both extra parameters are fixed literals, so this request does not depend on any fund
        // row.
        params.put("RiskType", "aa");
        params.put("showDropMenu", "bb");
        NetRequestHelper.sendPostRequest(activity, "FundRiskEvalPre.do", params, true, true, new FundSignCallback(this));
    }

    //基金产品申购预处理
    final void requestSubscription(JSONObject fund) {
        HashMap<String, String> params = CommonUtil.defaultLoginParams();
        // Only the code and risk level are sent; the full fund object is handed to
        // FundPurchaseCallback along with the response handling.
        params.put("FundProductCode", fund.optString("FundProductCode"));
        params.put("FundProductRiskLevel", fund.optString("FundProductRiskLevel"));
        NetRequestHelper.sendPostRequest(activity, "DoFundSubscriptionPre.do", params, true, true, new FundPurchaseCallback(this, fund));
    }

    //基金产品购买预处理
    void requestPurchase(JSONObject fund) {
        HashMap<String, String> params = CommonUtil.defaultLoginParams();
        // Same two parameters as requestSubscription, but sent to DoFundPurchasePre.do, and
        // FundBuyCallback handles the reply.
        params.put("FundProductCode", fund.optString("FundProductCode"));
        params.put("FundProductRiskLevel", fund.optString("FundProductRiskLevel"));
        NetRequestHelper.sendPostRequest(activity, "DoFundPurchasePre.do", params, true, true, new FundBuyCallback(this, fund));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(activity.getLayoutId("ui_fg_tab_product_fund"), null);
        // Views are wired, and the first load is requested, each time the view is created.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void noticeReceiver(BaseActivity context, String type, String msg, ObserverCallback callback) {

    }

}
