/*
 * Caches a bank card row's two text views so each inflated row looks them up only once.
 */
package com.lansabex.ui.adapter;

import android.widget.TextView;

class BankCardViewHolder {
		TextView acnoText;
		TextView bankNameText;
	}
