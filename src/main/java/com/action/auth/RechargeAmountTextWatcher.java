/*
 * Keeps Recharge1Fragment's capital-amount label in step with the amount field by passing the
 * parsed number to CommonUtil.toChineseMoney, and turns a lone dot into "0.". onTextChanged runs
 * before afterTextChanged, so typing "." first shows the label for 0. The field is then rewritten,
 * and the label is worked out again for "0.".
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.lansabex.ui.util.CommonUtil;

class RechargeAmountTextWatcher implements TextWatcher
{
	final Recharge1Fragment recharge1Fragment;
	
	RechargeAmountTextWatcher(Recharge1Fragment recharge1Fragment){
		this.recharge1Fragment = recharge1Fragment;
	}
    
    @Override
	public void afterTextChanged(Editable s)
	{
		// A lone "." becomes "0." with the cursor after it. setText calls this watcher again,
		// which then sees "0." and leaves it.
		if (s.toString().equals("."))
		{
			recharge1Fragment.etTransMoney.setText("0.");
			recharge1Fragment.etTransMoney.setSelection("0.".length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// A lone dot is read as "0.", that is 0.
		if (s.toString().equals("."))
		{
			s = "0.";
		}
		if (s != null && ! "".equals(s.toString()))
		{
			// Throws NumberFormatException for text that is not a number.
			double dTmp = Double.parseDouble(s.toString());
			recharge1Fragment.tvTransMoneyCapital.setText(CommonUtil.toChineseMoney(dTmp));
		} else
		{
			// An emptied field clears the label instead of showing zero.
			recharge1Fragment.tvTransMoneyCapital.setText("");
		}
	}
	
}
