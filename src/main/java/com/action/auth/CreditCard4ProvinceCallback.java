/*
 * Refills CreditCard4Fragment's province list from a ProvinceList reply, reading the
 * provinceCodeName and provinceCodeId keys of each entry, and then rebuilds the spinner. A failed
 * request leaves both the list and the spinner as they were.
 */
package com.action.auth;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lansabex.model.SpinnerItem;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.JsonArrayParser;

class CreditCard4ProvinceCallback implements JsonResultCallback {

	final CreditCard4Fragment fragment;

	CreditCard4ProvinceCallback(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		// The list is rebuilt from scratch with the placeholder at index 0, so no province ever
		// sits at index 0.
		fragment.provinceList.clear();
		fragment.provinceList.add(new SpinnerItem("请选择", "", ""));
		// A missing or malformed ProvinceList leaves only the placeholder, and the spinner is
		// still set up.
		try {
			JSONArray jsonArray = data.getJSONArray("ProvinceList");
			List<SpinnerItem> items = JsonArrayParser.parseItems(jsonArray,
					"provinceCodeName", "provinceCodeId", "");

			fragment.provinceList.addAll(items);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This call sits outside the try, so the spinner is refreshed even when parsing failed.
		fragment.setupProvinceSpinner(false);
	}

	@Override
	public void onFailure(JSONObject data) {

	}

}
