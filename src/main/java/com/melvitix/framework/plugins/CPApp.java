/*
 * Lets a page control the web view and activity that host it: clearing cache or history, going
 * back, loading a URL and finishing the activity. Each method acts on the entity's web view or
 * activity and, where a callback exists, reports back; GoBack reports whether a back step
 * happened. isActivityRunning compares one class name against the top activity of the most recent
 * task.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

import java.util.List;

/**
 * 搭载于本地APP的H5页面控制插件
 */
public class CPApp extends CSIIPlugin {
	/** 日志标签 **/
	private static final String TAG = "WebBridge-CPApp";

	/**
	 * 判断某个activity是否处于栈顶
	 */
	private boolean isActivityRunning(Context context, String activityName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asking for one task returns only the topmost, so only that task's top activity is
		// compared with activityName.
		List<RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cName = list.get(0).topActivity;
			if (activityName.equals(cName.getClassName())) {
				isRunning = true;
			}
		}
		return isRunning;
	}

	/**
	 * 清理缓存
	 */
	public void ClearCache(PluginEntity entity) {

		entity.getWebView().clearCache(true);
		if (entity.getCallback() != null) {
			entity.getCallback().callback("");
		}
	}

	/**
	 * 清理历史
	 */
	public void ClearHistory(PluginEntity entity) {
		entity.getWebView().clearHistory();
		if (entity.getCallback() != null) {
			entity.getCallback().callback("");
		}
	}

	/**
	 * 关闭当前Activity，一般用于退出本地APP
	 */
	public void Exit(PluginEntity entity) {

		Activity activity = entity.getActivity();
		if (activity == null) {
			LogHelper.error(TAG, "Exit----Activity对象已经被销毁，为空！");
		} else {

			activity.finish();
		}
	}

	/**
	 * GoBack，回调返回是否成功后退
	 */
	public void GoBack(PluginEntity entity) {

		boolean isBack = false;
		if (entity.getWebView().canGoBack()) {
			entity.getWebView().goBack();
			isBack = true;
		} else {
			isBack = false;
		}
		if (entity.getCallback() != null) {
			// The boolean becomes the text "true" or "false" for the page.
			entity.getCallback().callback(isBack + "");
		}
	}

	/**
	 * 加载指定资源
	 */
	public void LoadUrl(PluginEntity entity) {
		// getParams maps null to "", so a null params is caught by the empty check; the literal
		// text "undefined" is refused too and only logged.
		if (entity.getParams() == null || "".equals(entity.getParams()) || "undefined".equals(entity.getParams())) {

			LogHelper.error(TAG, "LoadUrl----Params参数不正确！" + (entity.getParams() == null ? "null" : entity.getParams().toString()));

		} else {
			entity.getWebView().loadUrl(entity.getParams().toString());
		}
	}
}
