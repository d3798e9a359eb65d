/*
 * Feeds a list view with one row per JSON object in a JSONArray of products, each row showing a
 * name, a rate text, a status label or a day count, a starting amount and a remote image. getView
 * reuses recycled rows through a ProductArrangeViewHolder kept in the row's tag, so the seven
 * child lookups run once per inflated row. Layout, ids and drawables are resolved by name through
 * the BaseActivity. setItems swaps the backing array, and the list shows it after
 * notifyDataSetChanged runs.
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

public class ProductArrangeAdapter extends BaseAdapter {

	private BaseActivity activity;
	private Context context;
	private JSONArray items;

	public ProductArrangeAdapter(BaseActivity activity, JSONArray items) {
		this.activity = activity;
		context = activity.getApplicationContext();
		this.items = items;
	}

	/**
	 * Only replaces the reference; rows on screen change once notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setItems(JSONArray items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return items.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductArrangeViewHolder holder;
		// With no recycled row a new one is inflated and its holder stored in the tag; a recycled
		// row hands back the holder built earlier, still showing the previous row's values until
		// overwritten below.
		if (convertView == null) {
			convertView = View.inflate(context,
					activity.getLayoutId("product_arrange_listview_item"),
					null);
			holder = new ProductArrangeViewHolder();
			holder.hotImage = (ImageView) convertView
					.findViewById(activity.getId("iv_arrange_hot"));
			holder.nameText = (TextView) convertView
					.findViewById(activity.getId("tv_arrange_name"));
			holder.yieldText = (TextView) convertView
					.findViewById(activity.getId("tv_arrange_yield"));
			holder.openedText = (TextView) convertView
					.findViewById(activity.getId("tv_arrange_opend"));
			holder.cycleText = (TextView) convertView
					.findViewById(activity.getId("tv_arrange_cycle"));
			holder.unopenedText = (TextView) convertView
					.findViewById(activity.getId("tv_arrange_unopen"));
			holder.startAmountText = (TextView) convertView
					.findViewById(activity.getId("tv_arrange_startdata"));
			convertView.setTag(holder);
		} else {
			holder = (ProductArrangeViewHolder) convertView.getTag();
		}
		try {
			holder.nameText.setText(items.getJSONObject(position).optString("PrdName"));
			String str = items.getJSONObject(position).optString("ModelComment");
			// The text is cut at the first slash and the suffix appended, so "5.2/6.0" shows 5.2
			// plus the suffix; with no slash, or a missing key giving an empty string, it is shown
			// unchanged.
			int index = str.indexOf("/");
			if(index==-1){
				holder.yieldText.setText(str);
			}else{
				holder.yieldText.setText(str.substring(0, index)+"起");
			}
			// Status "0" shows only the opened label; any other value, including a missing key,
			// hides it and shows the cycle and unopened views instead.
			if (items.getJSONObject(position).optString("Status").equals("0")) {
				holder.openedText.setVisibility(View.VISIBLE);
				holder.cycleText.setVisibility(View.GONE);
				holder.unopenedText.setVisibility(View.GONE);
			} else {
				holder.openedText.setVisibility(View.GONE);
				holder.cycleText.setVisibility(View.VISIBLE);
				holder.unopenedText.setVisibility(View.VISIBLE);
			}
			holder.cycleText.setText(items.getJSONObject(position).optString("InterestDays")+"天");
			holder.startAmountText.setText(items.getJSONObject(position).optString("PfirstAmt")+"元");
			ImageLoadUtil.getInstance(activity).loadImage(
					holder.hotImage,
					Constant.Ip
							+ items.getJSONObject(position).optString("ImgUrl"),
					activity.getDrawableId("rx_01"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
