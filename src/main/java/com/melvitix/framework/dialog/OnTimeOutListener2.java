/*
 * Receives the still-showing ProgressDialog when its timeout fires, before dismissal.
 */
package com.melvitix.framework.dialog;

import android.app.Dialog;

public interface OnTimeOutListener2 {

	void onTimeOut(Dialog dialog);	

}
