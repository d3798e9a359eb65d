/*
 * Fills a list with one row per bank card, showing the card's account number and its opening bank
 * name. getView inflates the row layout only when no recycled view is offered. It caches the two
 * text views in a BankCardViewHolder stored as the view's tag, so a recycled row is rebound
 * without further lookups.
 */
package com.lansabex.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.lansabex.model.BankCard;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	private ArrayList<BankCard> cards ;
	
	public BankCardAdapter(BaseActivity activity, ArrayList<BankCard> cards) {
		this.activity = activity;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BankCardViewHolder holder = null;
		if (convertView == null) {
			holder = new BankCardViewHolder();
			// The layout and view ids are resolved by name through the activity, so renaming a
			// resource breaks the lookup at runtime.
			convertView = View.inflate(activity, activity.getLayoutId("bindcard_item"), null);
			holder.acnoText =(TextView) convertView.findViewById(activity.getId("tv_acno"));
			holder.bankNameText =(TextView) convertView.findViewById(activity.getId("tv_open_bankname"));
			convertView.setTag(holder);
		} else {
			holder = (BankCardViewHolder) convertView.getTag();
		}
		
		String acno = cards.get(position).getAcno();
		holder.acnoText.setText(acno);
		holder.bankNameText.setText(cards.get(position).getBankName());
		return convertView;
	}
}
