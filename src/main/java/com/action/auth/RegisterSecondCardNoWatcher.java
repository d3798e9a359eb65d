/*
 * Watches the card number field on RegisterSecondFragment. It copies the number, formatted, into
 * tvConfirmCardNo, starts bank lookups based on length, and clears the bank label when the field
 * is emptied.
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lansabex.ui.util.CommonUtil;

class RegisterSecondCardNoWatcher implements TextWatcher
{

	final RegisterSecondFragment registerSecondFragment;
	
	RegisterSecondCardNoWatcher(RegisterSecondFragment registerSecondFragment){
		this.registerSecondFragment = registerSecondFragment;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Every change reformats the number into the confirmation label.
		registerSecondFragment.tvConfirmCardNo.setText(CommonUtil.formatCardNo(s.toString()));

		// A lookup fires at exactly 6 characters and again on every change at 15 or more. Typing
		// 19 characters sends 6 lookups: one at 6, then one each at 15 to 19.
		if (s.toString().length() == 6)
		{
			registerSecondFragment.queryBankInfo();
		}

		// The length is that of the raw field text, so deleting from 17 to 16 characters also
		// sends a lookup and sets ready.
		if (s.toString().length() >= 15)
		{
			// Only reaching 15 characters sets ready; CardBinCallback can clear it again.
			registerSecondFragment.ready = true;
			registerSecondFragment.queryBankInfo();
		}

		if (TextUtils.isEmpty(s.toString()))
		{
			// Only an empty field clears the bank name; shortening the number below 15 keeps the
			// last name shown.
			registerSecondFragment.tvOpenBank.setText("");
		}
	}
}
