/*
 * Launches MainActivity from the web bridge and passes the call's params along as a string extra
 * named Params when they are present.
 */
package com.melvitix.framework.plugins;

import android.content.Intent;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;
import com.lansabex.ui.MainActivity;

/**
 * 用于启动ui
 */
public class CPUI extends CSIIPlugin {

	/**
	 * 启动ui
	 */
	public void StartUI(final PluginEntity entity) {
		Intent intent = null;
		BaseActivity activity = null;
		// StartUI only proceeds from a BaseActivity. From any other activity it does nothing and
		// gives no callback.
		if (entity.getActivity() instanceof BaseActivity) {
			activity = (BaseActivity) entity.getActivity();
		}
		if (activity != null) {
			intent = new Intent(activity, MainActivity.class);
			if (null != entity.getParams() && !"".equals(entity.getParams())) {
				intent.putExtra("Params", entity.getParams().toString()); // 传递参数
			}
			activity.startActivity(intent);
		}
	}

	/**
	 * 重启ui
	 */
	public void ReStartUI(final PluginEntity entity) {
		// Unlike StartUI, this makes no activity type check, so any activity can launch the
		// screen.
		Intent intent = new Intent(entity.getActivity(), MainActivity.class);
		if (null != entity.getParams() && !"".equals(entity.getParams())) {
			intent.putExtra("Params", entity.getParams().toString()); // 传递参数
		}
		entity.getActivity().startActivity(intent);
	}
}
