/*
 * Ties CreditCard4Fragment's branch spinner to its city spinner. An empty city resets the
 * branches, while any real city starts a nearby-branch query.
 */
package com.action.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lansabex.model.SpinnerItem;

class CreditCard4CitySelectListener implements AdapterView.OnItemSelectedListener {
		
		final CreditCard4Fragment fragment;
		
		CreditCard4CitySelectListener(CreditCard4Fragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String cityId = ((SpinnerItem) parent.getSelectedItem()).getValue();
			// For the placeholder, the branch list is cut back to its own placeholder and the
			// adapter is notified, so branches from an earlier city disappear.
			if (TextUtils.isEmpty(cityId)) {
				fragment.branchList.clear();
				fragment.branchList.add(new SpinnerItem("请选择", "", ""));
				fragment.branchAdapter.notifyDataSetChanged();
			} else {
				fragment.queryNearbyBranches(null);
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
