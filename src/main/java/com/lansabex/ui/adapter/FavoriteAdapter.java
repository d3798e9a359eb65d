/*
 * Fills the favorites list with one row per action item, showing its name and an icon fetched from
 * the network. Each row is inflated once and keeps its views in a FavoriteViewHolder tag. Every
 * getView call rebinds the name and loads the icon. It then decides whether the flag and the arrow
 * are shown, reading the activity's stored state for items that have no submenu.
 */
package com.lansabex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

		/**
		 * The constructor replaces this empty list with the caller's list reference. Changes the
		 * caller makes show up after the next data-set change.
		 */
		private List<ActionItem> items = new ArrayList<ActionItem>();
		private Context context;
		private BaseActivity activity;

		public FavoriteAdapter(BaseActivity activity, List<ActionItem> items) {
			this.activity = activity;
			this.context = activity.getApplicationContext();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			FavoriteViewHolder holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(activity.getLayoutId("ui_fav_list_item"), null);
				holder = new FavoriteViewHolder();
				holder.container = (LinearLayout) convertView.findViewById(activity.getId("favorite_item_ll"));
				holder.nameText = (TextView) convertView
						.findViewById(activity.getId("favority_item_name"));
				holder.flagImage = (ImageView) convertView
						.findViewById(activity.getId("favority_item_flag"));
				holder.iconImage = (ImageView) convertView
						.findViewById(activity.getId("favoritey_item_icon"));
				holder.arrowImage = (ImageView) convertView
						.findViewById(activity.getId("favority_item_arrow"));
				convertView.setTag(holder);
			} else {
				holder = (FavoriteViewHolder) convertView.getTag();
			}
			holder.nameText.setText(items.get(position).getActionName());
			// The icon URL is the server base address joined to the item's image path, and the
			// icon_def drawable id is passed as the third argument.
			ImageLoadUtil.getInstance(activity).loadImage(
					holder.iconImage,
					Constant.Ip + items.get(position).getImageUrl(),activity.getDrawableId("icon_def"));
			// An item with a submenu always hides the flag. A leaf item hides the arrow and shows
			// the flag only when its stored state for the action id is true.
			if (items.get(position).getMenuList().size() > 0) {
				holder.flagImage.setVisibility(View.GONE);
				holder.arrowImage.setVisibility(View.VISIBLE);
			} else {
				holder.arrowImage.setVisibility(View.GONE);
				// Example: a leaf item whose stored state is false shows neither the flag nor the
				// arrow, leaving only its name and icon.
				if (activity.sharedPreUtil.getState(items.get(position)
						.getActionId())) {
					holder.flagImage.setVisibility(View.VISIBLE);
				} else {
					holder.flagImage.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}
