/*
 * Copies the detail text of the chosen spinner item into CreditCard4Fragment.addressEdit each time
 * the selection changes.
 */
package com.action.auth;

import android.view.View;
import android.widget.AdapterView;

import com.lansabex.model.SpinnerItem;

/**
 * 选择地址的下拉框监听
 */
class SelectedItemTextListener implements AdapterView.OnItemSelectedListener{
	
	final CreditCard4Fragment fragment;

	SelectedItemTextListener(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast requires the spinner's adapter to hold SpinnerItem objects; any other type
		// throws ClassCastException.
		SpinnerItem item = (SpinnerItem)parent.getSelectedItem();
		fragment.addressEdit.setText(item.getDetail());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
