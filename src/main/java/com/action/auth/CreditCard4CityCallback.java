/*
 * Refills CreditCard4Fragment's city list from the CityList array and rebuilds the city spinner.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.model.SpinnerItem;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.JsonArrayParser;

class CreditCard4CityCallback implements JsonResultCallback {

	final CreditCard4Fragment fragment;

	CreditCard4CityCallback(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		// The same list object is cleared and reused rather than replaced, so every holder of it
		// sees the new entries. Index 0 is the empty placeholder.
		fragment.cityList.clear();
		fragment.cityList.add(new SpinnerItem("请选择", "", ""));
		try {
			fragment.cityList.addAll(JsonArrayParser.parseItems(data.getJSONArray("CityList"), "cityName", "cityCd", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.setupCitySpinner(false);
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
