/*
 * Runs on the Timer thread and just posts an empty message to the dialog's handler, which does the
 * UI work.
 */
package com.melvitix.framework.dialog;

import android.os.Message;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

		final ProgressDialog dialog;

		TimeoutTask(ProgressDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void run() {

			Message msg = dialog.handler.obtainMessage();

			dialog.handler.sendMessage(msg);
		}
	}
