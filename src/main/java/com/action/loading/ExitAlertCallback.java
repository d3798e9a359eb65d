/*
 * Answers the splash screen's network hint dialog. A positive answer finishes the host activity
 * and then sends "Control|Exit"; a negative answer does nothing.
 */
package com.action.loading;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

class ExitAlertCallback implements AlertUtil.AlertCallBack {
	final SplashScreenFragment.NetWorkReceiver receiver;

	ExitAlertCallback(SplashScreenFragment.NetWorkReceiver netWorkReceiver) {
		this.receiver = netWorkReceiver;
	}

	@Override
	public void onNegative() {
	}

	@Override
	public void onPositive() {
		receiver.fragment.activity.FinishActivity();
		Controller.sendNotification(receiver.fragment.activity,
						"Control|Exit", "", null);
	}
}
