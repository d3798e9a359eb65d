/*
 * Returns values held by the hosting web view to the page: the action id and the action params,
 * each passed back unchanged through the page's callback. Without a callback, the value is only
 * logged along with an error.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * 动作助手
 */
public class CPVxHelper extends CSIIPlugin {
	private static final String TAG = "WebBridge-CPVxHelper";

	/**
	 * 获取动作ID
	 * 
	 * @param entity
	 *            js端传递实体对象
	 */
	public void GetActionId(final PluginEntity entity) {
		LogHelper.debug(TAG, "getActionId");
		String actionId = entity.getWebView().getActionId();
		LogHelper.debug(TAG, "ActionId:" + actionId);

		if (entity.getCallback() != null) {
			entity.getCallback().callback(actionId);
		} else {
			LogHelper.error(TAG, "Callback为空，js未传回调function！");
		}
	}

	/**
	 * 获取动作参数
	 * 
	 * @param entity
	 *            js端传递实体对象
	 */
	public void GetParams(final PluginEntity entity) {
		LogHelper.debug(TAG, "GetParams");
		// The value comes from the web view rather than from this call's entity params.
		String params = entity.getWebView().getParams();
		LogHelper.debug(TAG, "Params:" + params);

		if (entity.getCallback() != null) {
			entity.getCallback().callback(params);
		} else {
			LogHelper.error(TAG, "Callback为空，js未传回调function！");
		}
	}
}
