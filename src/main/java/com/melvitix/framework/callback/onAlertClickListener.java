/*
 * One method per button; DialogManager passes it on to AlertDialog2.create.
 */
package com.melvitix.framework.callback;

/**
 * Buttons of an alert dialog.
 */
public interface onAlertClickListener {

	void onPositive();

	void onNegative();
}
