/*
 * Gates touches on a change bind card view until the new card's bank is known.
 */
package com.action.auth;

import android.view.MotionEvent;
import android.view.View;

import com.melvitix.core.util.AlertUtil;

class ChangeBindCardTouchListener implements View.OnTouchListener{
	final ChangeBindCardFragment fragment;

	ChangeBindCardTouchListener(ChangeBindCardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Work is done only on ACTION_DOWN, so one gesture triggers at most one lookup or hint.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (null != fragment.newCardInput.getText()
					&& !fragment.newCardInput.getText().toString().equals("")) {
				// The query runs only while bankType is still null or empty; once
				// ChangeBindCardBankCallback fills it, touches pass through.
				if(null == fragment.bankType || "".equals(fragment.bankType))
					fragment.queryBankByAccount();
			}else {
				// An empty card number shows a hint dialog instead of querying.
				AlertUtil.ShowHintDialog(fragment.activity, "请输入新卡号", null);
			}
		}
		// Consume the touch until the bank of the new card is known
		return (null == fragment.bankType || "".equals(fragment.bankType));
	}

}
