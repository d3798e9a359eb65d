/*
 * Reacts to province spinner choices in CreditCard4Fragment. A real province triggers a city
 * query. The empty placeholder resets the city and branch lists to their placeholder, so no city
 * or branch from an earlier province stays selectable.
 */
package com.action.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lansabex.model.SpinnerItem;

class CreditCard4ProvinceSelectListener implements AdapterView.OnItemSelectedListener {

	final CreditCard4Fragment fragment;

	CreditCard4ProvinceSelectListener(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reads the selected item rather than the position, and the cast needs the adapter to hold
		// SpinnerItem objects. TextUtils.isEmpty below also treats a null value as the
		// placeholder.
		String provinceId = ((SpinnerItem) parent.getSelectedItem()).getValue();
		// Picking the placeholder resets both the city and branch lists, since branches depend on
		// the chosen city.
		if (TextUtils.isEmpty(provinceId)) {
			fragment.cityList.clear();
			fragment.cityList.add(new SpinnerItem("请选择", "", ""));
			fragment.cityAdapter.notifyDataSetChanged();
			fragment.branchList.clear();
			fragment.branchList.add(new SpinnerItem("请选择", "", ""));
			fragment.branchAdapter.notifyDataSetChanged();
		} else {
			fragment.queryCities(provinceId);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
