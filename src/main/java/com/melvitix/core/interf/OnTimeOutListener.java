/*
 * Lets a caller react when a shown dialog reaches its timeout.
 */
package com.melvitix.core.interf;

import android.app.Dialog;

public interface OnTimeOutListener {

	/**
	 * Called while the timed-out dialog still shows; it is dismissed right afterwards.
	 */
	public void onTimeOut(Dialog dialog);
}
