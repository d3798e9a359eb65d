/*
 * Central static hub of the framework. startAction maps an action id to a fragment class,
 * optionally routes through the login action first, and starts an ActionHostActivity for it,
 * turning that activity's result into a string for the caller. sendCommand forwards to
 * PluginManager, and sendNotification fans an id out to every registered observer before handling
 * the two Control ids itself. The observer list is static, so it outlives screens, and
 * BaseFragment keeps it in step with fragment lifetimes.
 */
package com.melvitix.core.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melvitix.core.base.ActionHostActivity;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.IntentCallBack;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.interf.ControlObserver;
import com.melvitix.core.update.UpdateUtil;
import com.melvitix.core.util.ActivityUtil;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.callback.PluginCallBack;
import com.melvitix.framework.manager.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制器：启动Action、调用原生插件、分发通知。
 * Action "Module_Name" is the fragment com.action.module.NameFragment, shown in its own
 * ActionHostActivity. The Controller itself answers Control|Init (start-up checks) and
 * Control|Exit.
 */
public class Controller {

	private static final String TAG = "Controller";
	/**
	 * Filled and emptied by BaseFragment; null and duplicate registrations are ignored, so each
	 * observer receives a notification once.
	 */
	private static List<ControlObserver> observers = new ArrayList<ControlObserver>();

	public static void registerObserver(ControlObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public static void unregisterObserver(ControlObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Action Id对应的Fragment类名："X_Y"为com.action.x.YFragment，格式不对时为null
	 */
	public static String getFragmentClassName(String actionId) {
		if (actionId == null) {
			return null;
		}
		int index = actionId.indexOf('_');
		// Examples: "Auth_Login" gives com.action.auth.LoginFragment; "A_B_C" splits at the first
		// underscore into com.action.a.B_CFragment; "_X", "X_" and "X" give null.
		if (index <= 0 || index == actionId.length() - 1) {
			return null;
		}
		return "com.action." + actionId.substring(0, index).toLowerCase() + "."
				+ actionId.substring(index + 1) + "Fragment";
	}

	/**
	 * 启动Action
	 *
	 * @param activity 当前Activity
	 * @param loginFlag "T"需要先登录，"F"不需要
	 * @param actionId Action Id，如"Auth_Login"
	 * @param params 传给Action的参数
	 * @param callBack 不为null时，Action以forResult返回的结果交给它
	 */
	public static void startAction(final BaseActivity activity, String loginFlag, final String actionId,
			final String params, final ObserverCallback callBack) {
		if (Constant.ACTION_LOGIN_TRUE.equals(loginFlag) && !Constant.isLogin) {
			// 先登录，登录成功后再启动原Action；取消登录则不启动
			startAction(activity, Constant.ACTION_LOGIN_FALSE, Constant.ACTION_AUTH_LOGIN, "", new ObserverCallback() {
				@Override
				public void setResult(Object result) {
					// Passes the no-login flag, so this restart cannot loop back into login even
					// if isLogin is still false.
					startAction(activity, Constant.ACTION_LOGIN_FALSE, actionId, params, callBack);
				}
			});
			return;
		}
		String className = getFragmentClassName(actionId);
		if (className == null) {
			LogUtil.e(TAG, "无效的Action：" + actionId);
			return;
		}
		try {
			// initialize is false, so this only checks that the class exists without running its
			// static initialisers; an unknown class is logged and nothing starts.
			Class.forName(className, false, Controller.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			LogUtil.e(TAG, "Action不存在：" + actionId);
			return;
		}
		Intent intent = new Intent(activity, ActionHostActivity.class);
		intent.putExtra(Constant.KEY_FRAGMENT_CLASSNAME, className);
		intent.putExtra(Constant.KEY_FRAGMENT_PARAMS, params == null ? "" : params);
		if (callBack == null) {
			activity.startActivity(intent);
		} else {
			// The result reaches callBack as the string BaseFragment.forResult stored, or null
			// when the activity returned no Intent.
			activity.startAcForResult(intent, new IntentCallBack() {
				@Override
				public void onIntent(Intent data) {
					callBack.setResult(data == null ? null : data.getStringExtra(Constant.KEY_ACTIVITY_RESULT_PARAMS));
				}
			});
		}
	}

	/**
	 * 调用原生插件
	 */
	public static void sendCommand(BaseActivity activity, String pluginName, String eventName, String params,
			final ObserverCallback callBack) {
		// With no callback the plugin receives null; failures are only logged, and callBack never
		// hears about them.
		PluginCallBack pluginCallBack = null;
		if (callBack != null) {
			pluginCallBack = new PluginCallBack() {
				@Override
				public void onResult(Object data) {
					callBack.setResult(data);
				}

				@Override
				public void onField(String msg) {
					LogUtil.e(TAG, "插件调用失败：" + msg);
				}
			};
		}
		PluginManager.getInstance().execPlugin(activity, pluginName, eventName, params, pluginCallBack);
	}

	/**
	 * 发送通知给所有观察者，然后处理Control|Init、Control|Exit
	 *
	 * @param activity 发送通知的Activity
	 */
	public static void sendNotification(final BaseActivity activity, String id, String params, ObserverCallback callBack) {
		// A copy, since observers unregister while handling a notification.
		List<ControlObserver> copy = new ArrayList<ControlObserver>(observers);
		for (ControlObserver observer : copy) {
			observer.execute(activity, id, params, callBack);
		}
		if (Constant.NOTICE_CONTROL_INIT.equals(id)) {
			// Posted, so the check never runs inside the sender's onCreateView.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					init(activity);
				}
			});
		} else if (Constant.NOTICE_CONTROL_EXIT.equals(id)) {
			ActivityUtil.finishAll();
		}
	}

	/**
	 * 启动检查：版本及客户端完整性检查，通过后启动主界面并结束启动页；不通过时提示并退出
	 */
	private static void init(final BaseActivity activity) {
		UpdateUtil.getInstance().checkAppUpdate(activity, Constant.Ip + Constant.Trade_UpDate,
				new UpdateUtil.CheckUpdateCallBack() {
					@Override
					public void onSuccess(String result) {
						// PLUGIN_UI_START must hold the plugin name and event name separated by
						// "/".
						String[] plugin = Constant.PLUGIN_UI_START.split("/");
						sendCommand(activity, plugin[0], plugin[1], "", null);
						// Tells observers that loading is done, after the main screen start was
						// requested.
						sendNotification(activity, Constant.NOTICE_LOADING_FINISH, "", null);
					}

					@Override
					public void onField(String msg) {
						LogUtil.e(TAG, "启动检查未通过：" + msg);
						AlertUtil.ShowHintDialog(activity, msg, new AlertUtil.AlertCallBack() {
							@Override
							public void onPositive() {
								// Closes this activity first, then Control|Exit finishes every
								// other tracked activity through ActivityUtil.
								activity.FinishActivity();
								sendNotification(activity, Constant.NOTICE_CONTROL_EXIT, "", null);
							}

							@Override
							public void onNegative() {
							}
						});
					}
				});
	}
}
