/*
 * Switches the change phone screen between two verification sections as the radio selection
 * changes.
 */
package com.action.auth;

import android.view.View;
import android.widget.RadioGroup;

class ChangePhoneTypeChangeListener implements RadioGroup.OnCheckedChangeListener{

	final ChangePhoneFragment fragment;
	
	ChangePhoneTypeChangeListener(ChangePhoneFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Cleared on every change, even for an unrecognised id, so text typed for one mode does
		// not carry into the other.
		fragment.verifyInfoEdit.setText("");
		// rb1 shows ll_old and sets mode "0"; rb2 shows ll_new and sets mode "1"; any other id
		// leaves mode and visibility unchanged.
		if(checkedId == fragment.activity.getId("rb1")){
			fragment.rootView.findViewById(fragment.activity.getId("ll_old")).setVisibility(View.VISIBLE);
			fragment.rootView.findViewById(fragment.activity.getId("ll_new")).setVisibility(View.GONE);
			fragment.mode = "0";
		} else if(checkedId == fragment.activity.getId("rb2")){
			fragment.rootView.findViewById(fragment.activity.getId("ll_old")).setVisibility(View.GONE);
			fragment.rootView.findViewById(fragment.activity.getId("ll_new")).setVisibility(View.VISIBLE);
			fragment.mode = "1";
		}
	}
}
