/*
 * Observer for the action that IntellFinanceRegisterAlert starts; whatever result arrives, it
 * switches TabMainFragment to its first tab.
 */
package com.action.auth;

import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.fragment.TabMainFragment;

class IntellFinanceRegisterCallback implements ObserverCallback {

	final IntellFinanceRegisterAlert alert;
	
	IntellFinanceRegisterCallback(IntellFinanceRegisterAlert alert) {
		this.alert = alert;
	}

	@Override
	public void setResult(Object result) {
		// 注册回调，切换回首个标签页
		TabMainFragment.selectTab(0);
	}
}
