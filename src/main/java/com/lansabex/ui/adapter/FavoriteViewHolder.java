/*
 * Caches a favorite row's container, name text and three images so recycled rows skip view
 * lookups.
 */
package com.lansabex.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FavoriteViewHolder {
		TextView nameText;
		ImageView iconImage;
		ImageView flagImage;
		ImageView arrowImage;
		LinearLayout container;
	}
