/*
 * Tells a pausing keyboard activity whether the app has lost the foreground. It finds this process
 * among the running app processes and reads its importance.
 */
package com.melvitix.powerenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 防界面劫持检测：安全键盘进入onPause时判断本应用是否仍在前台
 */
public class PEAntiHijackingUtil
{
	private Context context;

	public PEAntiHijackingUtil(Context context)
	{
		this.context = context;
	}

	/**
	 * 检测键盘是否被切到后台
	 * 
	 * @param activity 正在暂停的安全键盘Activity
	 * @return true:键盘正常关闭或本应用仍在前台; false:本应用已不在前台
	 */
	public boolean checkActivity(Activity activity)
	{
		// 键盘自己关闭（finish）时不算被劫持
		if (activity.isFinishing())
			return true;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A missing process list, or this process not being in it, counts as still in front.
		if (processes == null)
			return true;
		for (ActivityManager.RunningAppProcessInfo info : processes)
		{
			// Any importance other than IMPORTANCE_FOREGROUND, for example IMPORTANCE_VISIBLE
			// behind another app, returns false.
			if (info.pid == android.os.Process.myPid())
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return true;
	}
}
