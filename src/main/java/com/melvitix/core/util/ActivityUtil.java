/*
 * Static registry of live activities; Controller calls finishAll when it handles Control|Exit,
 * closing every activity still recorded.
 */
package com.melvitix.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已创建的Activity，退出客户端时统一关闭
 */
public class ActivityUtil {

	private static List<Activity> activities = new ArrayList<Activity>();

	/**
	 * 记录新建的Activity
	 */
	public static void addActivity(Activity activity) {
		// Null and already-recorded activities are ignored, so each appears once.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 移除已销毁的Activity
	 */
	public static void delActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有记录的Activity。Works on a copy, since each activity removes itself when destroyed.
	 */
	public static void finishAll() {
		List<Activity> copy = new ArrayList<Activity>(activities);
		for (Activity activity : copy) {
			// Skips activities already finishing, so finish() is not called on them twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
