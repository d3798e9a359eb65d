/*
 * Finishes the hosting activity when the close control on the card introduction screen is tapped,
 * taking all its fragments with it.
 */
package com.action.auth;

import android.view.View;

class IntroduceCloseClickListener implements View.OnClickListener{

	final CreditCardIntroduceFragment fragment;
	
	IntroduceCloseClickListener(CreditCardIntroduceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		//返回上一界面
		fragment.activity.finish();
	}
	
}
