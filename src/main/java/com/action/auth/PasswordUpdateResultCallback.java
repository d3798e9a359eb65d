/*
 * On success, clears both new-password fields and opens CommonResultFragment with From
 * "CommonPasswordUpdate" and the fragment's flag as Data. On failure, asks the fragment to request
 * a token again.
 */
package com.action.auth;

import android.os.Bundle;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

final class PasswordUpdateResultCallback implements JsonResultCallback {

		final CommonPasswordUpdateFragment fragment;
	
		PasswordUpdateResultCallback(CommonPasswordUpdateFragment fragment) {
			this.fragment = fragment;
		}
	
		@Override
		public void onSuccess(JSONObject data) {
			fragment.newPasswordEdit.clear();
			fragment.confirmPasswordEdit.clear();
			CommonResultFragment nextView = new CommonResultFragment();
			Bundle bundle = new Bundle();
			bundle.putString("From", "CommonPasswordUpdate");
			// Data carries the fragment's flag unchanged, so the result screen can tell which
			// password update this was.
			bundle.putString("Data", fragment.flag);
			nextView.setArguments(bundle);
			fragment.startFragment(nextView, true);
		}
	
		@Override
		public void onFailure(JSONObject data) {
			fragment.requestToken();
		}
	
	}
