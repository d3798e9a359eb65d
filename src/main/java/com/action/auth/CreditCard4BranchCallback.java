package com.action.auth;

import org.json.JSONObject;

import com.lansabex.model.SpinnerItem;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.JsonArrayParser;

class CreditCard4BranchCallback implements JsonResultCallback {

	final CreditCard4Fragment fragment;

	CreditCard4BranchCallback(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.branchList.clear();
		fragment.branchList.add(new SpinnerItem("请选择", "", ""));
		try {
			// Each branch item is built from "BranchName", "Seq" and "Addr": the number is the
			// value sent as Branch, the address fills the address field; index 0 stays the
			// placeholder.
			fragment.branchList.addAll(JsonArrayParser.parseItems(data.getJSONArray("NearByList"), "BranchName", "Seq", "Addr"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The spinner is set up even when parsing fails.
		fragment.setupBranchSpinner(false);
	}

	@Override
	public void onFailure(JSONObject data) {
	}

}
