/*
 * Receives a location fix for CreditCard4Fragment and decides whether the user must pick the
 * province and city by hand. The cast assumes the result is a BDLocation. customLocation ends up
 * true when both city and district are non-empty and false when either is an empty string.
 */
package com.action.auth;

import android.view.View;

import com.baidu.location.BDLocation;
import com.melvitix.core.callback.ObserverCallback;

/**
 * 获取位置回调
 */
class CreditCard4LocationCallback implements ObserverCallback {
	
	final CreditCard4Fragment fragment;

	CreditCard4LocationCallback(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void setResult(Object result) {
		// A null result changes no views and queries no branches.
		if(result == null){
			return;
		}
		BDLocation location = (BDLocation)result;
		// Only an empty string counts as missing here, so a null city or district takes the
		// located branch. An empty value switches to manual province and city selection.
		if("".equals(location.getCity()) || "".equals(location.getDistrict())){
			fragment.customLocation = false;
			fragment.rootView.findViewById(fragment.activity.getId("iv_line_pro")).setVisibility(View.VISIBLE);
			fragment.rootView.findViewById(fragment.activity.getId("iv_line_city")).setVisibility(View.VISIBLE);
			fragment.otherProvinceLayout.setVisibility(View.VISIBLE);
			fragment.otherCityLayout.setVisibility(View.VISIBLE);
			fragment.queryProvinces();
		}else{
			// The bank-way row is shown instead of the province and city pickers.
			fragment.customLocation = true;
			fragment.rootView.findViewById(fragment.activity.getId("iv_line_bankway")).setVisibility(View.VISIBLE);
			fragment.bankWayLayout.setVisibility(View.VISIBLE);
		}
		// Nearby branches are queried in both cases.
		fragment.queryNearbyBranches(location);
	}
	
}
