/*
 * Reacts to a province choice in CreditCard3Fragment by asking it to query that province's cities.
 */
package com.action.auth;

import android.view.View;
import android.widget.AdapterView;

import com.lansabex.model.SpinnerItem;

class CreditCard3ItemSelectListener implements AdapterView.OnItemSelectedListener {
		
		final CreditCard3Fragment fragment;
		
		CreditCard3ItemSelectListener(CreditCard3Fragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The selected item's value is the province id. Nothing here checks for the
			// placeholder, so its empty value is passed to queryCities as well.
			String provinceId = ((SpinnerItem) parent.getSelectedItem()).getValue();
			fragment.queryCities(provinceId);
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
