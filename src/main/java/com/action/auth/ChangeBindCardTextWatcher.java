/*
 * TextWatcher that holds its fragment. Only onTextChanged acts, and the other two hooks are empty.
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansabex.ui.util.CommonUtil;

/**
 * Watches the new card number: shows it formatted in tv_bind_card and forgets the bank found for
 * the previous number, so the next touch on the code field or the code button looks it up again.
 */
class ChangeBindCardTextWatcher implements TextWatcher {

	final ChangeBindCardFragment fragment;

	ChangeBindCardTextWatcher(ChangeBindCardFragment fragment) {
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
		// Runs on every change, including deletions, so the label always matches the field.
		fragment.bindCardText.setText(CommonUtil.formatCardNo(s.toString()));

		// The bank belongs to the old number; ChangeBindCardBankCallback fills these again.
		fragment.bankType = "";
		// These resets also run when an edit ends on the same digits, such as deleting and
		// retyping one, so the bank must be looked up again.
		fragment.bankName = "";
		fragment.bankId = "";
		fragment.openBankText.setText("");
		fragment.innerLayout.setVisibility(View.GONE);
		fragment.outerLayout.setVisibility(View.GONE);
		// The divider is found by resource name through activity.getId on each change and hidden
		// together with both bank layouts.
		fragment.rootView.findViewById(fragment.activity.getId("iv_line_bankouter")).setVisibility(View.GONE);
	}

}
