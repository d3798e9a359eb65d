/*
 * Shows a paged list of portfolio products fetched from ProfolioProductApplyQuery.do, five per
 * page, with a RankView that reorders rows and item taps that start a pre-purchase check.
 * onCreateView inflates the layout, and initViews wires the pager, sort and item listeners into
 * package-private fields before the first load. ProductListCallback fills productList, adapter and
 * the pager total from each response, and ArrangePageListener writes currentIndex and recordNumber
 * and calls loadProducts again. requestProductDetail forwards a tapped product's fields to
 * ProfolioProductApplyPre.do, and SignCheckCallback turns the reply into a purchase or
 * risk-assessment screen.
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
import com.lansabex.ui.adapter.ProductArrangeAdapter;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;
import com.lansabex.ui.view.CSIIPage;
import com.lansabex.ui.view.RankView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ui_fg_tab_product_arrange.xml
 */
public class Fragment_Product_Arrange extends BaseFragment {

    private View rootView;
    private RankView rankView;
    CSIIPage pageView;
    ListView listView;

    /**
     * Created by ProductListCallback on the first response that has rows; until then it stays
     * null.
     */
    ProductArrangeAdapter adapter;
    /**
     * Replaced by each response's List array, so it holds only the current page's rows.
     */
    JSONArray productList;

    public final String queryUrl = "ProfolioProductApplyQuery.do";
    /**
     * Paging state sent with every query; the pager listener overwrites both fields, and the first
     * non-empty response sets recordNumber to the value used as the pager total.
     */
    String currentIndex = "0";
    String recordNumber = "0";

    public void initViews(View rootView) {
        pageView = (CSIIPage) rootView.findViewById(activity.getId("page"));
        pageView.setPageListener(new ArrangePageListener(this));

        rankView = (RankView) rootView.findViewById(activity.getId("rankView"));
        rankView.setListener(new ArrangeSortListener(this));

        listView = (ListView) rootView.findViewById(activity.getId("product_arrange_lv"));
        listView.setOnItemClickListener(new ArrangeItemClickListener(this));

        // Runs last because the response callback writes into listView and pageView, which must
        // already be assigned.
        loadProducts(true);
    }

    //点击item查看产品购买前查询-申购前风险签约判断
    void requestProductDetail(JSONObject product) {
        // Each field is copied from the tapped row unchanged; optString does not throw on a
        // missing key, so every parameter is sent even when the row lacks it.
        HashMap<String, String> params = CommonUtil.defaultLoginParams();
        params.put("PrdCode", product.optString("PrdCode"));
        params.put("PrdName", product.optString("PrdName"));
        params.put("CurrType", product.optString("Currency"));//币种
        params.put("RiskName", product.optString("RiskName"));// 风险评级
        params.put("RiskLevel", product.optString("RiskLevel"));//风险等级代码
        params.put("DivModes", product.optString("DivModes"));//分红方式
        params.put("PfirstAmt", product.optString("PfirstAmt"));//认购金额
        params.put("PsubUnit", product.optString("PsubUnit"));//购买金额递增 单位
        params.put("PappAmt", product.optString("PappAmt"));//单笔购买金额上限
        params.put("IpoStartDate", product.optString("IpoStartDate"));//开始日期
        params.put("IpoEndDate", product.optString("IpoEndDate"));//结束日期
        params.put("EstabDate", product.optString("EstabDate"));//售卖日期

        params.put("EndDate", product.optString("EndDate"));//到期还款日期

        params.put("ModelComment", product.optString("ModelComment"));//急客后收益的理论值
        params.put("GuestRate", product.optString("GuestRate"));//客户预期收益率
        params.put("Status", product.optString("Status"));//产品的状态
        params.put("InterestDays", product.optString("InterestDays"));//计息天数
        NetRequestHelper.sendPostRequest(activity, "ProfolioProductApplyPre.do", params, true, true, new SignCheckCallback(this));
    }

    /**
     * isFirstRequest tells ProductListCallback whether to build a new adapter and set the pager
     * total, or only swap the adapter's items.
     */
    void loadProducts(final boolean isFirstRequest) {
        HashMap<String, String> params = CommonUtil.defaultLoginParams();
        params.put("currentIndex", currentIndex);
        // The page size is fixed at five rows per request.
        params.put("pageSize", "5");
        params.put("recordNumber", recordNumber);
        NetRequestHelper.sendPostRequest(activity, queryUrl, params, true, true, new ProductListCallback(this, isFirstRequest));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(activity.getLayoutId("ui_fg_tab_product_arrange"), null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void noticeReceiver(BaseActivity context, String type, String msg, ObserverCallback callback) {

    }

}
