/*
 * Caches a grid cell's container, icon, name text and delete icon so recycled cells skip view
 * lookups.
 */
package com.lansabex.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GridItemViewHolder {
		LinearLayout container;
		ImageView icon;
		TextView nameText;
		ImageView deleteIcon;
	}
