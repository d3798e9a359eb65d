/*
 * Counts down on a verification-code button: each tick disables it and shows the seconds left, and
 * finishing or stop re-enables it and restores its label.
 */
package com.melvitix.core.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码时间控制
 * 
 */
public class SmsTimer extends CountDownTimer {
	private long countDownInterval = 1000;
	private Button button;

	public SmsTimer(long millisInFuture, long countDownInterval, Button button) {
		// One millisecond is taken off so the first label floors below the full value: with 60000
		// and 1000 the timer runs 59999 ms, and the first tick shows 59999 / 1000 = 59.
		super(millisInFuture - 1, countDownInterval);
		this.button = button;
		this.countDownInterval = countDownInterval;
	}

	@Override
	public void onFinish() {
		button.setClickable(true);
		button.setText("发送验证码");

	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Integer division floors, so 4500 ms left shows 4; countDownInterval must be non-zero.
		button.setText(millisUntilFinished / countDownInterval + "秒");

	}

	public void stop() {
		// CountDownTimer.cancel does not call onFinish, so it is called here to re-enable and
		// relabel the button.
		cancel();
		onFinish();
	}

}
