/*
 * Alert callback for IntellFinanceFragment: confirming starts Auth_RegisterSecond and sends the
 * result to IntellFinanceRegisterCallbackThree, and cancelling does nothing.
 */
package com.action.auth;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil.AlertCallBack;

class IntellFinanceRegisterAlertThree implements AlertCallBack {

	final IntellFinanceFragment fragment;
	
	IntellFinanceRegisterAlertThree(IntellFinanceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNegative() {
		// 按钮回调函数
	}

	@Override
	public void onPositive() {
		// 点击确定后调用注册动作Auth_RegisterSecond
		Controller.startAction(fragment.activity, "T","Auth_RegisterSecond","",new IntellFinanceRegisterCallbackThree(this));
	}
}
