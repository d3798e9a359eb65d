/*
 * Starts Android screens on behalf of web pages. StartNativeAction reads a JSON parameter string
 * naming an activity class plus optional Data, Url, Title and Id, and copies the non-empty ones
 * into intent extras. It then either starts the activity directly or, when the page supplied a
 * callback, starts it through ActivityInterface so the result's Data is sent back.
 * StartSystemBrowserAction hands the parameter text to the system as a VIEW intent.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.core.PluginValidator;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.web.CSIIPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地Action跳转相关插件
 */
public class CPAction extends CSIIPlugin {
	/** 日志标签 **/
	public static final String TAG = "WebBridge-Action";

	/** 以下都是Action跳转中的参数 **/
	public static final String ClassName = "ClassName";// Activity名称，全路径

	/**
	 * 启动本地Activity，一般指从网页调用Android界面
	 */
	public void StartNativeAction(final PluginEntity entity) {
		// 检查activity
		Activity currentActivity = entity.getActivity();
		if (PluginValidator.checkActivity(TAG, currentActivity)) {
			ActivityInterface activityInterface = (ActivityInterface) currentActivity;

			String paramInJson = entity.getParams().toString();
			String clsName = "";
			String data = "";
			String url = "";
			String title = "";
			String id = "";

			try {
				// optString yields "" for a missing key, so absent fields are simply skipped when
				// extras are added below.
				JSONObject jsonObj = new JSONObject(paramInJson);
				clsName = jsonObj.optString(ClassName);
				data = jsonObj.optString("Data");
				url = jsonObj.optString("Url");
				title = jsonObj.optString("Title");
				id = jsonObj.optString("Id");

			} catch (JSONException e) {
				// On a parse failure every field stays "", so the class lookup below fails and is
				// logged instead of starting anything.
				LogHelper.debug(TAG, "js报文解析错误，错误信息：" + e.getMessage());
			}
			try {
				Intent intent = new Intent().setClass(currentActivity, Class.forName(clsName));
				if (data != null && !"".equals(data)) {
					intent.putExtra("Data", data);
				}
				if (url != null && !"".equals(url)) {
					intent.putExtra("Url", url);
				}
				if (title != null && !"".equals(title)) {
					intent.putExtra("Title", title);
				}
				if (id != null && !"".equals(id)) {
					intent.putExtra("Id", id);
				}

				if (entity.getCallback() == null) {
					currentActivity.startActivity(intent);
				} else {
					activityInterface.startActivityForResult(intent, new CallBackIntent() {
						@Override
						public void onResult(Intent intent) {
							String data = "";
							if (intent != null && intent.getExtras() != null) {
								// 如果返回信息有效，获取返回的Data
								data = intent.getExtras().getString("Data");
							}
							// The page's callback runs only when the finished screen returned a
							// non-empty Data extra; an empty or missing result leaves the JS side
							// without a reply.
							if (data != null && !"".equals(data)) {
								entity.getCallback().callback(data);
							}
						}
					});
				}
			} catch (ClassNotFoundException e) {
				LogHelper.debug(TAG, "ClassNotFoundException:" + clsName);
			}
		}
	}

	/**
	 * 默认浏览器访问外部网页
	 */
	public void StartSystemBrowserAction(final PluginEntity entity) {
		// 检查activity是否为空
		if (entity.getActivity() != null) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(entity.getParams().toString()));
			entity.getActivity().startActivity(intent);
		}
	}
}
