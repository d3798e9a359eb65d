/*
 * Receives the login captcha image: the returned bitmap is set on LoginFragment.ivVerify, and
 * errors are ignored, so the previous image stays.
 */
package com.action.auth;

import android.graphics.Bitmap;

import com.squareup.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultBitmapCallback;

class LoginCaptchaCallback extends ResultBitmapCallback {

	final LoginFragment fragment;

	LoginCaptchaCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(Request request, Exception e) {

	}

	@Override
	public void onResponse(Bitmap bitmap) {
		fragment.ivVerify.setImageBitmap(bitmap);
	}
}
