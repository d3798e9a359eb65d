/*
 * Takes the server's apply-way answer for CreditCard1Fragment, stores it in the fragment's mode,
 * and switches which form sections are shown. optString gives an empty string when the key is
 * missing.
 */
package com.action.auth;

import android.view.View;

import com.lansabex.callback.JsonResultCallback;

import org.json.JSONObject;

	final class ApplyWayCallback implements JsonResultCallback {

		final CreditCard1Fragment fragment;

		ApplyWayCallback(CreditCard1Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(JSONObject data) {
			fragment.mode = data.optString("ApplyWay");
			// Mode "0" only reveals the identify section. Mode "1" hides it and its divider, then
			// shows the apply-way row and fills its spinner. Any other value leaves the views as
			// they are.
			if (fragment.mode.equals("0")) {
				fragment.identifyLayout.setVisibility(View.VISIBLE);
			} else if (fragment.mode.equals("1")) {
				fragment.rootView.findViewById(fragment.activity.getId("iv_line_identify")).setVisibility(View.GONE);
				fragment.identifyLayout.setVisibility(View.GONE);
				fragment.rootView.findViewById(fragment.activity.getId("iv_line_sqway")).setVisibility(View.VISIBLE);
				fragment.applyWayLayout.setVisibility(View.VISIBLE);
				fragment.initApplyWaySpinner();
			}
		}

		@Override
		public void onFailure(JSONObject data) {
		}

	}
