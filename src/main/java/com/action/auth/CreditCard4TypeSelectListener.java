/*
 * Reacts to the address-type spinner on CreditCard4Fragment by toggling the province and city rows
 * and starting the lookup that each choice needs.
 */
package com.action.auth;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择下拉框监听
 * 选中第二项时，隐藏界面下面的省份、城市等控件并开始定位
 * 选中第三项时，显示界面下面的省份、城市等控件并查询省份
 */
class CreditCard4TypeSelectListener implements AdapterView.OnItemSelectedListener{

	final CreditCard4Fragment fragment;

	CreditCard4TypeSelectListener(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 only hides the other-address rows and starts no lookup.
		if(position == 0){
			// Each branch sets both the layouts found by id in rootView and the fragment's
			// otherProvinceLayout and otherCityLayout fields, so all four views share one
			// visibility.
			fragment.rootView.findViewById(R.id.creditcad4_otherAddress_province_layout).setVisibility(View.GONE);
			fragment.rootView.findViewById(R.id.creditcad4_otherAddress_city_layout).setVisibility(View.GONE);
			fragment.otherProvinceLayout.setVisibility(View.GONE);
			fragment.otherCityLayout.setVisibility(View.GONE);
		}else if(position == 1){
			fragment.rootView.findViewById(R.id.creditcad4_otherAddress_province_layout).setVisibility(View.GONE);
			fragment.rootView.findViewById(R.id.creditcad4_otherAddress_city_layout).setVisibility(View.GONE);
			fragment.otherProvinceLayout.setVisibility(View.GONE);
			fragment.otherCityLayout.setVisibility(View.GONE);
			fragment.startLocate();
		}else if(position==2){
			fragment.rootView.findViewById(R.id.creditcad4_otherAddress_province_layout).setVisibility(View.VISIBLE);
			fragment.rootView.findViewById(R.id.creditcad4_otherAddress_city_layout).setVisibility(View.VISIBLE);
			fragment.otherProvinceLayout.setVisibility(View.VISIBLE);
			fragment.otherCityLayout.setVisibility(View.VISIBLE);
			// Provinces are queried only after the rows are shown; positions above 2 change
			// nothing.
			fragment.queryProvinces();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
