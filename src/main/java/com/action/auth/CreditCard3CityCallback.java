/*
 * Builds a fresh city list for CreditCard3Fragment from the server's CityList array, then asks the
 * fragment to fill its city spinner from it.
 */
package com.action.auth;

import java.util.ArrayList;

import com.lansabex.model.SpinnerItem;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.JsonArrayParser;

import org.json.JSONObject;

class CreditCard3CityCallback implements JsonResultCallback {

	final CreditCard3Fragment fragment;

	CreditCard3CityCallback(CreditCard3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		// A new list object replaces the fragment's field on every reply, with the empty-valued
		// placeholder at index 0. On a parse error, only the placeholder is passed on.
		fragment.cityList = new ArrayList<SpinnerItem>();
		fragment.cityList.add(new SpinnerItem("请选择", "", ""));
		try {
			fragment.cityList.addAll(JsonArrayParser.parseItems(data.getJSONArray("CityList"), "cityName", "cityCd", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.fillCitySpinner();
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
