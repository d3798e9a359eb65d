/*
 * Handles a tap on a grid cell's delete icon. It clears the stored state for that item's action
 * id, removes the item at the bound position and redraws the grid.
 */
package com.lansabex.ui.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
		final GridMenuAdapter adapter;
		private final int position;

		DeleteClickListener(GridMenuAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			adapter.activity.sharedPreUtil.setState(adapter.items.get(position).getActionId(), false);
			adapter.items.remove(position);
			adapter.refresh();
		}
	}
