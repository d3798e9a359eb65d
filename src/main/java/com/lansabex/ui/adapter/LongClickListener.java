/*
 * A long press on a cell between the stored menu entries and the add button toggles edit mode. The
 * new mode is the opposite of the cell's current delete icon visibility, and refresh then redraws
 * all cells.
 */
package com.lansabex.ui.adapter;

import android.view.View;

import com.melvitix.core.util.MenuDataUtil;
import com.lansabex.ui.util.HomeUiConfig;

class LongClickListener implements View.OnLongClickListener {
		final GridMenuAdapter adapter;
		private final int position;
		private final GridItemViewHolder holder;

		LongClickListener(GridMenuAdapter adapter, int position, GridItemViewHolder holder) {
			this.adapter = adapter;
			this.position = position;
			this.holder = holder;
		}

		@Override
		public boolean onLongClick(View v) {// 长按
			if (position > MenuDataUtil.getInstance().getActionData(adapter.activity, HomeUiConfig.homeMenuListKey).size() - 1
					&& position < adapter.items.size() - 1) {
				if (holder.deleteIcon.getVisibility() == View.VISIBLE) {
					adapter.editMode = false;
				} else {
					adapter.editMode = true;
				}
				adapter.refresh();
			}
			// Returns true even outside that range, so the long press is always consumed.
			return true;
		}
	}
