/*
 * Shows alert dialogs through one shared instance, building each with AlertDialog2.create and
 * showing it at once.
 */
package com.melvitix.framework.manager;

import android.app.Activity;

import com.melvitix.framework.callback.onAlertClickListener;
import com.melvitix.framework.dialog.AlertDialog2;

/**
 * 对话框管理者
 */
public class DialogManager {

	private static DialogManager instance = null;

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * 显示提示框。A finishing activity shows nothing.
	 *
	 * @param twoButtons true显示确定、取消两个按钮，false只显示确定按钮
	 */
	public void showAlertDialog(Activity activity, String title, String message, String positiveText, String negativeText,
			boolean twoButtons, onAlertClickListener listener) {
		// A null activity is skipped as well; showing a dialog on a finishing activity can fail
		// with a bad window token.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog2.create(activity, title, message, positiveText, negativeText, twoButtons, listener).show();
	}
}
