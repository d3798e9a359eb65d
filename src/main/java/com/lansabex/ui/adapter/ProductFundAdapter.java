/*
 * Binds a JSONArray of fund objects to list rows, one object per row, reusing inflated rows
 * through a ProductFundViewHolder kept in each view's tag. Each row shows an image loaded from
 * Constant.Ip plus the ImgUrl path, the fund name and code, net value, risk level, minimum first
 * purchase and a date. setItems only swaps the array, so a notifyDataSetChanged call is needed
 * before the list reflects it.
 */
package com.lansabex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.ImageLoadUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductFundAdapter extends BaseAdapter {

	private BaseActivity activity;
	private Context context;
	private JSONArray items;

	public ProductFundAdapter(BaseActivity activity, JSONArray items) {
		this.activity = activity;
		context = activity.getApplicationContext();
		this.items = items;
	}

	public void setItems(JSONArray items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing for an out-of-range position.
		return items.opt(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids change when the array is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductFundViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					activity.getLayoutId("product_fund_listview_item"), null);
			holder = new ProductFundViewHolder();
			holder.typeImage = (ImageView) convertView
					.findViewById(activity.getId("iv_product_fund_type"));
			holder.nameText = (TextView) convertView
					.findViewById(activity.getId("tv_product_fund_name"));
			holder.netValueText = (TextView) convertView.findViewById(activity
					.getId("tv_product_fund_net_value"));
			holder.riskGradeText = (TextView) convertView.findViewById(activity
					.getId("tv_product_fund_risk_grade"));
			holder.beginMoneyText = (TextView) convertView.findViewById(activity
					.getId("tv_product_fund_begin_money"));
			holder.dateText = (TextView) convertView
					.findViewById(activity.getId("tv_product_fund_date"));
			convertView.setTag(holder);
		} else {
			holder = (ProductFundViewHolder) convertView.getTag();
		}
		try {
			ImageLoadUtil.getInstance(activity).loadImage(
					holder.typeImage,
					Constant.Ip
							+ items.getJSONObject(position).optString("ImgUrl"),
					activity.getDrawableId("rx_01"));
			// Name and code are joined by a tab, so "Alpha" and "001" show as Alpha, a tab, then
			// 001.
			holder.nameText.setText(items.getJSONObject(position).optString(
					"FundProductName")
					+ "\t"
					+ items.getJSONObject(position).optString(
							"FundProductCode"));
			holder.netValueText.setText(items.getJSONObject(position).optString(
					"FundProductVal"));
			holder.riskGradeText.setText(items.getJSONObject(position).optString(
					"FundProductRiskLevel"));
			holder.beginMoneyText.setText(items.getJSONObject(position).optString(
					"FundProductFirstMinPurchase")+ "元");
			
			// optString turns a JSON null into the text "null", so that case is blanked; a missing
			// key already yields an empty string.
			holder.dateText.setText("null".equals(items.getJSONObject(position).optString(
					"FundProductDate")) ? "" :items.getJSONObject(position).optString(
							"FundProductDate"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
