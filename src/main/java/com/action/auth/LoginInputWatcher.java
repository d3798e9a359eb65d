/*
 * Treats a saved username as one unit: the first edit that removes one character from it clears
 * the whole field.
 */
package com.action.auth;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 用户名输入框改变监听器
 */
class LoginInputWatcher implements TextWatcher {

	final LoginFragment fragment;

	LoginInputWatcher(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	// 删除已保存的用户名中的字符时，清空整个输入框
	{
		// Acts only while a saved username exists and usesSavedUsername is still false; once the
		// flag is true, later edits pass through untouched.
		if (!fragment.usesSavedUsername && fragment.hasSavedUsername) {
			if (TextUtils.isEmpty(s.toString())) {
				fragment.usesSavedUsername = true;
			}
			// before is the length of the replaced span, so 1 means a single character was deleted
			// or overwritten.
			if (before == 1) {
				// setText("") fires this watcher again with empty text, and the empty check above
				// sets the flag in that nested call as well.
				fragment.etUsername.setText("");
				fragment.usesSavedUsername = true;
			}
		}
	}
}
