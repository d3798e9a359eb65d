/*
 * Refills CreditCard2Fragment's province list in place from the ProvinceList array, with labels
 * from provinceCodeName and values from provinceCodeId, then rebuilds the province adapter.
 */
package com.action.auth;

import com.lansabex.model.SpinnerItem;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.JsonArrayParser;

import org.json.JSONObject;

class ProvinceListCallback implements JsonResultCallback {

	final CreditCard2Fragment fragment;

	ProvinceListCallback(CreditCard2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.provinceList.clear();
		// Index 0 is always the empty-valued placeholder; after a parse error it is the only
		// entry.
		fragment.provinceList.add(new SpinnerItem("请选择", "", ""));
		try {
			fragment.provinceList.addAll(JsonArrayParser.parseItems(data.getJSONArray("ProvinceList"), "provinceCodeName", "provinceCodeId", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.initProvinceAdapter(false);
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
