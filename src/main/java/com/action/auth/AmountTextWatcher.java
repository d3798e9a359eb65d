/*
 * Watches the amount field of GetCash1Fragment: a lone decimal point becomes "0.", and each value
 * is shown in amountCapsView as the text CommonUtil.toChineseMoney gives for it.
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.lansabex.ui.util.CommonUtil;

/**金额输入框内容变化监听器**/
class AmountTextWatcher implements TextWatcher{
	
	final GetCash1Fragment fragment;
	
	AmountTextWatcher(GetCash1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// When the field holds only ".", it is rewritten to "0." with the cursor after it; setText
		// fires the watcher again, but "0." no longer matches, so it does not loop.
		if(s.toString().equals(".")&!s.toString().equals("0.")) {
			fragment.amountInput.setText("0.");
			fragment.amountInput.setSelection("0.".length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// This callback sees the text before afterTextChanged rewrites it, so a lone "." is parsed
		// as "0." here and gives 0.0.
		if(s.toString().equals(".")){
			s = "0.";
		}
		// Empty input blanks the caps view instead of being parsed.
		if(s == null||"".equals(s.toString())){
			fragment.amountCapsView.setText("");
			return;
		}
		double temp = Double.parseDouble(s.toString());
		fragment.amountCapsView.setText(CommonUtil.toChineseMoney(temp));
	
	}
	
}
