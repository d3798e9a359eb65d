/*
 * Drives the countdown for LogOffFragment's SMS button, relabelling btnVerify on each tick and
 * restoring an orange background when time runs out.
 */
package com.action.auth;

import android.widget.Button;

import com.melvitix.core.util.SmsTimer;

class LogOffSmsTimer extends SmsTimer{
	
	final LogOffFragment fragment;

	LogOffSmsTimer(LogOffFragment fragment, long millisInFuture,
			long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval, button);
		this.fragment = fragment;
	}
	
	@Override
	public void onFinish() {
		// The base SmsTimer handling runs first in both overrides, and the label and background
		// set here are applied after it.
		super.onFinish();
		fragment.btnVerify.setText("重新获取");
		fragment.btnVerify.setBackgroundResource(fragment.activity.getDrawableId("orange_background"));
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		super.onTick(millisUntilFinished);
		
		// Integer division floors the remaining time, so 30500 ms left shows 30.
		fragment.btnVerify.setText(millisUntilFinished / 1000 + "秒后获取");
		fragment.btnVerify.setBackgroundResource(fragment.activity.getDrawableId("btn_unenable"));
	}
	
}
