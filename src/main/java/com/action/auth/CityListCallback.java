/*
 * Rebuilds CreditCard2Fragment's city list from the server's CityList array, with cityName as the
 * label and cityCd as the value, then refreshes the city adapter.
 */
package com.action.auth;

import com.lansabex.model.SpinnerItem;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.JsonArrayParser;

import org.json.JSONObject;

class CityListCallback implements JsonResultCallback {

	final CreditCard2Fragment fragment;

	CityListCallback(CreditCard2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.cityList.clear();
		// The empty-valued placeholder is added first, so index 0 is always the unselected choice.
		// If the array is missing or cannot be parsed, only the placeholder reaches the adapter.
		fragment.cityList.add(new SpinnerItem("请选择", "", ""));
		try {
			fragment.cityList.addAll(JsonArrayParser.parseItems(data.getJSONArray("CityList"), "cityName", "cityCd", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.initCityAdapter(false);
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
