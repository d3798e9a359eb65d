/*
 * After the card images upload successfully, sets imagesUploaded on CreditCard1Fragment, shows a
 * success hint, and hides the upload button and both scan buttons. A failure changes nothing.
 */
package com.action.auth;

import android.view.View;

import com.melvitix.core.util.AlertUtil;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

class UploadSuccessCallback implements JsonResultCallback {

	final CreditCard1Fragment fragment;

	UploadSuccessCallback(CreditCard1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.imagesUploaded = true;
		AlertUtil.ShowHintDialog(fragment.activity, "上传成功", null);
		fragment.uploadButton.setVisibility(View.GONE);
		fragment.scanFrontButton.setVisibility(View.GONE);
		fragment.scanBackButton.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(JSONObject json) {
	}

}
