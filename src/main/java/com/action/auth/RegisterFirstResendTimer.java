/*
 * Drives the SMS resend button of RegisterFirstFragment. Each tick shows the whole seconds left on
 * a disabled-style background, and the finish shows the retry text on an orange background. Both
 * style the fragment's verifyButton field directly, after the SmsTimer base has run.
 */
package com.action.auth;

import android.widget.Button;

import com.melvitix.core.util.SmsTimer;

class RegisterFirstResendTimer extends SmsTimer
{
	final RegisterFirstFragment registerFirstFragment;
	
	RegisterFirstResendTimer(RegisterFirstFragment registerFirstFragment, long millisInFuture, long countDownInterval, Button verifyButton){
		super(millisInFuture, countDownInterval, verifyButton);
		this.registerFirstFragment = registerFirstFragment;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		registerFirstFragment.verifyButton.setText("重新获取");
		registerFirstFragment.verifyButton.setBackgroundResource(registerFirstFragment.activity.getDrawableId("orange_background"));
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		super.onTick(millisUntilFinished);
		// Integer division truncates, so 59999 ms left shows as 59.
		registerFirstFragment.verifyButton.setText(millisUntilFinished / 1000 + "秒后获取");
		registerFirstFragment.verifyButton.setBackgroundResource(registerFirstFragment.activity.getDrawableId("btn_unenable"));
	}
	
	
}
