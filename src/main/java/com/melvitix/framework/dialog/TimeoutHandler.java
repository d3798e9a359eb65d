/*
 * Handles the timeout on the dialog's creating thread. If the dialog is still showing, the
 * listener (when set) sees it first, and then it is dismissed.
 */
package com.melvitix.framework.dialog;

import android.os.Handler;
import android.os.Message;

import com.melvitix.core.util.LogUtil;

class TimeoutHandler extends Handler {
		final ProgressDialog dialog;

		TimeoutHandler(ProgressDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			LogUtil.d("CSIIProgressDialog", "dialog---timeout:" + dialog.timeoutMillis);
			if (dialog.isShowing()) {
				if (dialog.timeoutListener != null) {
					dialog.timeoutListener.onTimeOut(dialog);
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
			}
		}
	}
