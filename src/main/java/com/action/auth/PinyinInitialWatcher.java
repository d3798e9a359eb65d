/*
 * Mirrors the text typed into a CreditCard1Fragment field into its pinyin field. Each CJK
 * character becomes its pinyin spelling, and every other character is copied as typed.
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.lansabex.ui.util.CommonUtil;

class PinyinInitialWatcher implements TextWatcher {

	final CreditCard1Fragment fragment;

	PinyinInitialWatcher(CreditCard1Fragment fragment) {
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
		// Converts each CJK character to pinyin with an upper-case first letter
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			// Only characters in the range 0x4E00 to 0x9FA5 are looked up.
			if (s.charAt(i) >= 0x4E00 && s.charAt(i) <= 0x9FA5) {
				String pinyin = CommonUtil.toPinyin(s.charAt(i));
				for (int j = 0; j < pinyin.length(); j++) {
					if (j == 0) {
						// Subtracting 32 moves an ASCII lower-case letter to upper case; for
						// example, 'z' (122) becomes 'Z' (90).
						buffer.append((char) (pinyin.charAt(0) - 32));
					} else {
						buffer.append(pinyin.charAt(j));
					}
				}
			} else {
				buffer.append(s.charAt(i));
			}
		}
		// The pinyin text is rebuilt from the whole input on every change, not only from the
		// edited range.
		fragment.pinyinEdit.setText(buffer.toString());
	}

}
