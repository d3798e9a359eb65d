/*
 * Builds a new province list for CreditCard3Fragment from the ProvinceList array, with labels from
 * provinceCodeName and values from provinceCodeId, then has the fragment fill its province
 * spinner.
 */
package com.action.auth;

import java.util.ArrayList;

import com.lansabex.model.SpinnerItem;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.JsonArrayParser;

import org.json.JSONObject;

class CreditCard3ProvinceCallback implements JsonResultCallback {

	final CreditCard3Fragment fragment;

	CreditCard3ProvinceCallback(CreditCard3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.provinceList = new ArrayList<SpinnerItem>();
		// Index 0 always holds the empty-valued placeholder. A missing or malformed array only
		// prints the exception, leaving the placeholder alone.
		fragment.provinceList.add(new SpinnerItem("请选择", "", ""));
		try {
			fragment.provinceList.addAll(JsonArrayParser.parseItems(data.getJSONArray("ProvinceList"), "provinceCodeName", "provinceCodeId", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.fillProvinceSpinner();
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
