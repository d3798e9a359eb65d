/*
 * Checks CreditCard4Fragment's contact phone field as the user types and shows a hint dialog when
 * an entry fails the mobile-number check.
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvitix.core.util.AlertUtil;

import com.lansabex.ui.util.ValidateUtil;

class ContactPhoneWatcher implements TextWatcher {

	final CreditCard4Fragment fragment;

	ContactPhoneWatcher(CreditCard4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only an entry of exactly 11 characters is checked, so shorter partial input never opens
		// the dialog.
		if (s.length() == 11 && !ValidateUtil.isMobile(s.toString())) {
			AlertUtil.ShowHintDialog(fragment.activity, "联系人手机号码格式不正确", null);
		}
	}

}
