/*
 * Holds the six child views of one fund row, kept in the row's tag.
 */
package com.lansabex.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductFundViewHolder {

	public ImageView typeImage;
	public TextView nameText;
	public TextView netValueText;
	public TextView riskGradeText;
	public TextView beginMoneyText;
	public TextView dateText;

}
