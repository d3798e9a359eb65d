/*
 * Lets the page change the native title bar. Each method forwards to the UIInterface held by the
 * web view and then answers the page's callback with an empty string as an acknowledgement. When
 * the web view has no UIInterface, nothing changes and the callback is never invoked.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;

import com.melvitix.core.interf.UIInterface;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * 界面刷新相关api
 */
public class CPUIRefresh extends CSIIPlugin {

	private static final String TAG = "CPUIRefresh";

	/**
	 * 判断是否实现界面刷新接口
	 */
	private static boolean isUIInterface(Activity activity) {
		// Checks the runtime class of the activity, so a subclass that implements the interface
		// counts. A null activity throws a NullPointerException.
		return UIInterface.class.isAssignableFrom(activity.getClass());
	}

	/**
	 * 设置标题
	 */
	public void SetTitle(final PluginEntity entity) {
		if (isUIInterface(entity.getActivity())) {
			UIInterface uiActivity = (UIInterface) entity.getActivity();
		}
		if (entity.getWebView().getUiInterface() != null) {
			// The params are used verbatim as the title text.
			entity.getWebView().getUiInterface().SetTitle(entity.getParams().toString());
			if (entity.getCallback() != null) {
				entity.getCallback().callback("");
			}
		}
	}

	/**
	 * 隐藏界面返回键
	 */
	public void HideBackButton(final PluginEntity entity) {
		if (isUIInterface(entity.getActivity())) {
			UIInterface uiActivity = (UIInterface) entity.getActivity();
		}
		if (entity.getWebView().getUiInterface() != null) {
			entity.getWebView().getUiInterface().HideBackButton();
			if (entity.getCallback() != null) {
				entity.getCallback().callback("");
			}
		}
	}

	/**
	 * 显示界面返回键
	 */
	public void ShowBackButton(final PluginEntity entity) {
		if (isUIInterface(entity.getActivity())) {
			UIInterface uiActivity = (UIInterface) entity.getActivity();
		}
		if (entity.getWebView().getUiInterface() != null) {
			entity.getWebView().getUiInterface().ShowBackButton();
			if (entity.getCallback() != null) {
				entity.getCallback().callback("");
			}
		}
	}

}
