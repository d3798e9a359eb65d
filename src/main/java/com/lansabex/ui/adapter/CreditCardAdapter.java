/*
 * Fills a list with one image per number in the list, loading a local drawable whose name is built
 * from that number. Each row is inflated once and its image view is cached in a
 * CreditCardViewHolder tag. Recycled rows only reload the image.
 */
package com.lansabex.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.util.ImageLoadUtil;

import java.util.ArrayList;

public class CreditCardAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	private ArrayList<Integer> cardImageIds;
	
	public CreditCardAdapter(BaseActivity activity, ArrayList<Integer> cardImageIds) {
		this.activity = activity;
		this.cardImageIds = cardImageIds;
	}

	@Override
	public int getCount() {
		return cardImageIds.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CreditCardViewHolder holder = null;
		if (convertView == null) {
			holder = new CreditCardViewHolder();
			convertView = View.inflate(activity, activity.getLayoutId("credit_card_item"), null);
			holder.cardImage =(ImageView) convertView.findViewById(activity.getId("iv_credit_card"));
			convertView.setTag(holder);
		} else {
			holder = (CreditCardViewHolder) convertView.getTag();
		}
		// The drawable name is "creditcard" plus the list value, so the value 3 selects
		// creditcard3. Its id goes to the loader as the third argument, with a null URL.
		ImageLoadUtil.getInstance(activity).loadImage(holder.cardImage, null, activity.getDrawableId("creditcard"+cardImageIds.get(position)));
		return convertView;
	}
}
