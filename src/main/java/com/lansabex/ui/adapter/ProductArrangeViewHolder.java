/*
 * Holds the seven child views of one arrange row, kept in the row's tag.
 */
package com.lansabex.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductArrangeViewHolder {

	public ImageView hotImage;
	public TextView nameText;
	public TextView yieldText;
	public TextView openedText;
	public TextView cycleText;
	public TextView unopenedText;
	public TextView startAmountText;

}
