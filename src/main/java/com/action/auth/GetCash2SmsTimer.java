/*
 * Drives the countdown for GetCash2Fragment's SMS button, relabelling verifyButton on each tick
 * and restoring an orange background when time runs out.
 */
package com.action.auth;

import android.widget.Button;

import com.melvitix.core.util.SmsTimer;

class GetCash2SmsTimer extends SmsTimer{
	
	final GetCash2Fragment fragment;

	GetCash2SmsTimer(GetCash2Fragment fragment, long millisInFuture,
			long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval, button);
		this.fragment = fragment;
	}
	
	@Override
	public void onFinish() {
		// The base SmsTimer handling runs first in both overrides, and the label and background
		// set here are applied after it.
		super.onFinish();
		fragment.verifyButton.setText("重新获取");
		fragment.verifyButton.setBackgroundResource(fragment.activity.getDrawableId("orange_background"));
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		super.onTick(millisUntilFinished);
		
		// Integer division floors the remaining time, so 59999 ms left shows 59.
		fragment.verifyButton.setText(millisUntilFinished / 1000 + "秒后获取");
		fragment.verifyButton.setBackgroundResource(fragment.activity.getDrawableId("btn_unenable"));
	}
	
}
