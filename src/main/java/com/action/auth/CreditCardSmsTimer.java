/*
 * Countdown for CreditCard1Fragment's get-code button. While it runs, the button shows the seconds
 * left on a disabled background; when it ends, the button shows a retry label on an orange
 * background.
 */
package com.action.auth;

import android.widget.Button;

import com.melvitix.core.util.SmsTimer;

class CreditCardSmsTimer extends SmsTimer {
		
		final CreditCard1Fragment fragment;
		
		CreditCardSmsTimer(CreditCard1Fragment fragment, long millisInFuture, long countDownInterval, Button sendButton) {
			super(millisInFuture, countDownInterval, sendButton);
			this.fragment = fragment;
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			fragment.getCodeButton.setText("重新获取");
			fragment.getCodeButton.setBackgroundResource(fragment.activity.getDrawableId("orange_background"));
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			super.onTick(millisUntilFinished);
			// Integer division floors the remaining time, so 59999 ms shows as 59 seconds.
			fragment.getCodeButton.setText(millisUntilFinished / 1000 + "秒后获取");
			fragment.getCodeButton.setBackgroundResource(fragment.activity.getDrawableId("btn_unenable"));
		}
		
	}
