/*
 * Caches a credit card row's image view so each inflated row looks it up only once.
 */
package com.lansabex.ui.adapter;

import android.widget.ImageView;

class CreditCardViewHolder {
		ImageView cardImage;
	}
