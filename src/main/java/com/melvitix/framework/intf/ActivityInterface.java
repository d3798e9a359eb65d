package com.melvitix.framework.intf;

import android.content.Intent;

import com.melvitix.framework.callback.CallBackIntent;

/**
 * webView所在的Activity需要实现此接口
 */
public interface ActivityInterface {
	/**
	 * 扩展startActivityForResult()方法，通过回调返回结果
	 */
	void startActivityForResult(Intent intent, CallBackIntent callback);

	/** 设置Activity返回结果 */
	void setActivityResultCallback(Intent intent);

	/**
	 * 显示等待框
	 */
	void showMaskDialog();

	/**
	 * 隐藏等待框
	 */
	void hideMaskDialog();
}
