/*
 * Opens the introduction screen for the tapped card type and passes the list position under the
 * "position" argument key.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择不同卡种的监听事件，跳转详细介绍界面
 */
class ApplyMainItemClickListener implements AdapterView.OnItemClickListener {
	
	final CreditCardApplyMainFragment fragment;

	ApplyMainItemClickListener(CreditCardApplyMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CreditCardIntroduceFragment f = new CreditCardIntroduceFragment();
		Bundle args = new Bundle();
		// Only the row index is passed, not the row id, so the introduction screen picks its card
		// from the list position alone.
		args.putInt("position", position);
		f.setArguments(args);
		fragment.startFragment(f, true);
	}
}
