/*
 * Decides from an UpDateInfo whether to pass straight through or prompt the user, and reports back
 * through UpdateCallBack: updatePass lets the caller continue, UpdateFailure tells it to stop.
 */
package com.melvitix.core.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melvitix.core.util.AlertUtil;
import com.melvitix.framework.entity.UpDateInfo;

/**
 * 客户端版本更新：ClientUpdate为"1"时有新版本，ForceUpdate为"1"时必须更新。
 * 无需更新或放弃可选更新时updatePass()；必须更新时打开下载地址并UpdateFailure()。
 */
public class UpdateManager {

	public interface UpdateCallBack {
		void UpdateFailure();

		void updatePass();
	}

	private final Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate(final UpDateInfo info, final UpdateCallBack callBack) {
		if (!"1".equals(info.getIsUpdate())) {
			callBack.updatePass();
			return;
		}
		String message = info.getUpdateHint() + "\n" + info.getUpdateVersionName();
		// Mode "1" shows a single-button dialog; only its confirm button calls back, after opening
		// the download.
		if ("1".equals(info.getUpdateMode())) {
			// The context is cast to Activity for both dialogs, so the manager must be built with
			// an Activity.
			AlertUtil.ShowHintDialog((Activity) context, "立即更新", "版本更新", message, new AlertUtil.AlertCallBack() {
				@Override
				public void onPositive() {
					download(info);
					callBack.UpdateFailure();
				}

				@Override
				public void onNegative() {
				}
			});
		} else {
			// Optional update: either button ends in updatePass, so the caller continues whether
			// or not the download page opened.
			AlertUtil.ShowAlertDialog((Activity) context, "立即更新", "以后再说", "版本更新", message, new AlertUtil.AlertCallBack() {
				@Override
				public void onPositive() {
					download(info);
					callBack.updatePass();
				}

				@Override
				public void onNegative() {
					callBack.updatePass();
				}
			});
		}
	}

	/**
	 * 用浏览器打开新版本的下载地址
	 */
	private void download(UpDateInfo info) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUpdateUrl())));
	}
}
