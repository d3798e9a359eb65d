/*
 * Drives the SMS resend button of Recharge2Fragment. Each tick shows the whole seconds left on a
 * disabled-style background, and the finish shows the retry text on an orange background, both
 * after the SmsTimer base runs.
 */
package com.action.auth;

import android.widget.Button;

import com.melvitix.core.util.SmsTimer;

class ResendCodeTimer extends SmsTimer
{
	
	final Recharge2Fragment recharge2Fragment;
	
	ResendCodeTimer(Recharge2Fragment recharge2Fragment, long millisInFuture, long countDownInterval, Button verifyButton){
		super(millisInFuture, countDownInterval, verifyButton);
		this.recharge2Fragment = recharge2Fragment;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		recharge2Fragment.verifyButton.setText("重新获取");
		recharge2Fragment.verifyButton.setBackgroundResource(recharge2Fragment.activity.getDrawableId("orange_background"));
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		super.onTick(millisUntilFinished);
		// Integer division truncates, so 4500 ms left shows as 4.
		recharge2Fragment.verifyButton.setText(millisUntilFinished / 1000 + "秒后获取");
		recharge2Fragment.verifyButton.setBackgroundResource(recharge2Fragment.activity.getDrawableId("btn_unenable"));
	}

}
