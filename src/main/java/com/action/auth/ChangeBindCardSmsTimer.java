/*
 * Countdown for the SMS code button of the change bind card screen, built on SmsTimer: each
 * override runs the base behaviour first, then rewrites the fragment's verifyButton text and
 * background.
 */
package com.action.auth;

import android.widget.Button;

import com.melvitix.core.util.SmsTimer;

class ChangeBindCardSmsTimer extends SmsTimer{
	final ChangeBindCardFragment fragment;	

	ChangeBindCardSmsTimer(ChangeBindCardFragment fragment,long millisInFuture, long countDownInterval, Button smsButton) {
		super(millisInFuture, countDownInterval, smsButton);
		this.fragment=fragment;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// When the countdown ends, the button switches to the retry label and the orange
		// background.
		fragment.verifyButton.setText("重新获取");
		fragment.verifyButton.setBackgroundResource(fragment.activity.getDrawableId("orange_background"));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		super.onTick(millisUntilFinished);
		// Integer division drops the fraction: 59800 ms left shows 59, and anything under 1000 ms
		// shows 0.
		fragment.verifyButton.setText(millisUntilFinished / 1000+"秒后获取");
		fragment.verifyButton.setBackgroundResource(fragment.activity.getDrawableId("btn_unenable"));
	}
}
