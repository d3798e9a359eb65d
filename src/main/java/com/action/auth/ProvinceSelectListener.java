/*
 * Links CreditCard2Fragment's city spinner to its province spinner. Choosing the placeholder
 * resets the cities, while a real province loads its cities.
 */
package com.action.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lansabex.model.SpinnerItem;

class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
		
		final CreditCard2Fragment fragment;
		
		ProvinceSelectListener(CreditCard2Fragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String provinceId = ((SpinnerItem) parent.getSelectedItem()).getValue();
			// The city list is cut back to its placeholder in place and the existing adapter is
			// notified, so cities from an earlier province do not stay listed.
			if (TextUtils.isEmpty(provinceId)) {
				fragment.cityList.clear();
				fragment.cityList.add(new SpinnerItem("请选择", "", ""));
				fragment.cityAdapter.notifyDataSetChanged();
			} else {
				fragment.loadCities(provinceId);
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
