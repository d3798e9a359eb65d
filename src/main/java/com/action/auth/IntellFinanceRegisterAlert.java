/*
 * Alert callback for IntellFinanceFragment: confirming starts the Auth_RegisterSecond action and
 * sends its result to IntellFinanceRegisterCallback, and cancelling does nothing.
 */
package com.action.auth;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil.AlertCallBack;

/**
 * alert回调函数
 */
class IntellFinanceRegisterAlert implements AlertCallBack {

	final IntellFinanceFragment fragment;
	
	IntellFinanceRegisterAlert(IntellFinanceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNegative() {
		// 按钮回调函数
	}

	@Override
	public void onPositive() {
		// 点击确定后调用注册动作Auth_RegisterSecond
		Controller.startAction(fragment.activity, "T","Auth_RegisterSecond","",new IntellFinanceRegisterCallback(this));
	}
}
