/*
 * Backs the home menu grid. Each cell is made a square a third of the screen wide, and the last
 * position is the add button. A cell can show its delete icon while editMode is set only if its
 * position lies past the entries stored under homeMenuListKey and before the add button. Each
 * getView creates new click, delete and long-click listeners. These listeners change the
 * package-visible activity, items and editMode fields and then call refresh.
 */
package com.lansabex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.DeviceUtil;
import com.melvitix.core.util.ImageLoadUtil;
import com.melvitix.core.util.MenuDataUtil;
import com.lansabex.ui.util.HomeUiConfig;

import java.util.ArrayList;
import java.util.List;

public class GridMenuAdapter extends BaseAdapter {

	BaseActivity activity;
	List<ActionItem> items = new ArrayList<ActionItem>();
	private Context context;
	/**
	 * Set by a long press on a cell whose delete icon is hidden. Cleared by a tap, by a long press
	 * on a visible icon, or by getView once no removable items remain.
	 */
	boolean editMode;

	public GridMenuAdapter(BaseActivity activity, List<ActionItem> items) {
		this.context = activity.getApplicationContext();
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Listeners call this after changing items or editMode so every visible cell is rebound.
	 */
	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GridItemViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, activity.getLayoutId("ui_gv_item"), null);
			holder = new GridItemViewHolder();
			holder.container = (LinearLayout) convertView.findViewById(activity.getId("gv_item_rl"));
			holder.icon = (ImageView) convertView.findViewById(activity.getId("gv_item_icon"));
			holder.nameText = (TextView) convertView.findViewById(activity.getId("gv_item_name"));
			holder.deleteIcon = (ImageView) convertView.findViewById(activity.getId("gv_item_del"));
			convertView.setTag(holder);
		} else {
			holder = (GridItemViewHolder) convertView.getTag();
		}

		// Example: on a screen 1080 pixels wide, each cell container is set to 360 by 360 pixels.
		RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(DeviceUtil.getMetricsWidth(context) / 3,
				DeviceUtil.getMetricsWidth(context) / 3);
		holder.container.setLayoutParams(llParams);

		activity.setControlBg(holder.container);

		String iconString = items.get(position).getActionImage();
		items.get(position).getActionName();
		iconString.replace("\t", "");
		// The last position is the add button: it gets the icon_add drawable id as the third
		// argument, and its name is hidden.
		if (position != items.size() - 1) {
			ImageLoadUtil.getInstance(activity).loadImage(holder.icon, Constant.Ip + items.get(position).getImageUrl(),
					activity.getDrawableId("icon_def"));
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(items.get(position).getActionName());
		} else {
			ImageLoadUtil.getInstance(activity).loadImage(holder.icon, Constant.Ip + items.get(position).getImageUrl(),
					activity.getDrawableId("icon_add"));
			holder.nameText.setVisibility(View.GONE);
		}
		// Listeners are rebuilt on every bind because a recycled cell can now stand for a
		// different position.
		holder.container.setOnClickListener(new ItemClickListener(this, position));

		// When the item count is the stored menu size plus one, the add button is the only extra
		// item, so edit mode is dropped.
		if (items.size() == MenuDataUtil.getInstance().getActionData(activity, HomeUiConfig.homeMenuListKey).size() + 1) {
			editMode = false;
		}

		// Example: with 4 stored entries and 7 items, positions 4 and 5 can show the delete icon;
		// 0 to 3 and the add button at 6 cannot.
		if (position > MenuDataUtil.getInstance().getActionData(activity, HomeUiConfig.homeMenuListKey).size() - 1
				&& position < items.size() - 1) {
			if (editMode) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
			}
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
		}
		holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
		holder.container.setOnLongClickListener(new LongClickListener(this, position, holder));
		return convertView;
	}
}
