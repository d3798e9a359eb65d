/*
 * Exposes network requests to the web bridge. Each public method reads a JSON parameter string
 * holding a Url and an optional Params object, flattens Params into a string map, and passes both
 * to the shared NetWorkUtil instance for the page's activity. The replies arrive asynchronously in
 * a ResultCallBack, which wraps each one through initResult into a single JSON envelope with
 * status and data before handing it to the page's callback. If the page gave no callback, the
 * reply is dropped without notice.
 */
package com.melvitix.framework.plugins;

import android.graphics.Bitmap;

import com.melvitix.core.util.FormatTools;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.NetWorkUtil;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webbridge预留网络功能api
 * 
 */
public class CPNetwork extends CSIIPlugin {

	public static String ClassName = "";// 设置类名
	private static final String TAG = "CPNetwork";

	/**
	 * json转Map 转换方式：取第一层级key-value，value如果为json或其他嵌套类，则不再转换，直接当作字符串返回
	 */
	private Map<String, String> JsonToMap(JSONObject json) {
		// Only top-level keys are copied, and a nested value keeps its JSON text, so
		// {"a":{"b":1},"c":2} yields a -> {"b":1} and c -> 2. A null argument returns an empty
		// map, but any failure while reading returns null instead.
		Map<String, String> retMap = new HashMap<>();
		try {
			if (json != null) {
				for (Iterator<String> iter = json.keys(); iter.hasNext();) {
					String key = iter.next();
					retMap.put(key, json.get(key).toString());
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "Josn转Map失败！json：" + json.toString());
			LogUtil.e(TAG, e.getMessage());
			retMap = null;
		}
		return retMap;
	}

	/**
	 * 结果统一处理方法
	 * 
	 */
	final String initResult(int status, String data) {
		// The reply becomes {"status":s,"data":d}, with data nested as an object when it parses as
		// one and stored as plain text otherwise. For example, initResult(200, "{\"a\":1}") gives
		// {"status":200,"data":{"a":1}}, while initResult(0, "请求失败!") gives
		// {"status":0,"data":"请求失败!"}.
		JSONObject parsedData = null;
		JSONObject jsonData = new JSONObject();
		boolean isJson = false;
		try {
			// Text that is not a JSON object throws here and only leaves isJson false, so the raw
			// text is used below.
			parsedData = new JSONObject(data);
			isJson = true;
		} catch (JSONException e) {

		}
		try {
			jsonData.put("status", status);
			if (isJson) {
				jsonData.put("data", parsedData);
			} else {
				jsonData.put("data", data);
			}
		} catch (JSONException e) {
		}
		return jsonData.toString();
	}

	/**
	 * post 网络提交方法,返回值为String
	 */
	public void RequestPostForString(final PluginEntity entity) {
		String url = "";
		JSONObject jparam = null;
		try {
			// The params must be a JSON object string. optString returns an empty string for a
			// missing Url or Params, so without Params jparam stays null and an empty map is sent.
			JSONObject json = new JSONObject(entity.getParams().toString());
			url = json.optString("Url");
			String params = json.optString("Params");
			if (!"".equals(params)) {
				jparam = new JSONObject(params);
			}
			LogUtil.d(TAG, "RequestPostForString:params:" + jparam);
		} catch (JSONException ex) {
			LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
			LogUtil.e(TAG, ex.getMessage());
		}
		// If the params fail to parse, execution still reaches this call, and the request goes out
		// with whatever url and params were read before the failure.
		NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestPost(url, 3,
				JsonToMap(jparam), new NetWorkUtil.ResultCallBack() {
					@Override
					public void onSuccess(Object result) {
						if (entity.getCallback() != null) {
							// Success is reported with status 200. The result is cast to String,
							// so this path relies on the utility delivering a text reply.
							entity.getCallback().callback(initResult(200, (String) result));
						}
					}

					@Override
					public void onError(Object result) {
						if (entity.getCallback() != null) {
							if (result != null) {
								entity.getCallback().callback(initResult(0, (String) result));
							} else {
								// A null error result still produces a reply, using a fixed
								// failure message with status 0.
								entity.getCallback().callback(initResult(0, "请求失败!"));
							}
						}
					}
				});
	}

	/**
	 * Get 网络请求方法,返回值为String
	 */
	public void RequestGetForString(final PluginEntity entity) {
		String url = "";
		JSONObject jparam = null;
		try {
			JSONObject json = new JSONObject(entity.getParams().toString());
			url = json.optString("Url");
			String params = json.optString("Params");
			if (!"".equals(params)) {
				jparam = new JSONObject(params);
			}
			LogUtil.d(TAG, "RequestGetForString:params:" + jparam);
		} catch (JSONException ex) {
			LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
			LogUtil.e(TAG, ex.getMessage());
		}
		// Follows the same flow as the POST method, but calls requestGet with its own request
		// code.
		NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestGet(url, 4,
				JsonToMap(jparam), new NetWorkUtil.ResultCallBack() {
					@Override
					public void onSuccess(Object result) {
						if (entity.getCallback() != null) {
							entity.getCallback().callback(initResult(200, (String) result));
						}
					}

					@Override
					public void onError(Object result) {
						if (entity.getCallback() != null) {
							if (result != null) {
								entity.getCallback().callback(initResult(0, (String) result));
							} else {
								entity.getCallback().callback(initResult(0, "请求失败!"));
							}
						}
					}
				});
	}

	/**
	 * 下载图片
	 */
	public void RequestImageForDownload(final PluginEntity entity) {
		String url = "";
		JSONObject jparam = null;
		try {
			JSONObject json = new JSONObject(entity.getParams().toString());
			url = json.optString("Url");
			String params = json.optString("Params");
			if (!"".equals(params)) {
				jparam = new JSONObject(params);
			}
			LogUtil.d(TAG, "RequestImageForDownload:params:" + jparam);
		} catch (JSONException ex) {
			LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
			LogUtil.e(TAG, ex.getMessage());
		}
		NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestImageDownload(url,
				5, JsonToMap(jparam), new NetWorkUtil.ResultCallBack() {
					@Override
					public void onSuccess(Object result) {
						// The downloaded Bitmap is turned into text with FormatTools before
						// wrapping, so the page receives the image as a string in the data field.
						String retstr = FormatTools.getInstance().bitmaptoString((Bitmap) result);
						if (entity.getCallback() != null) {
							entity.getCallback().callback(initResult(200, retstr));
						}
					}

					@Override
					public void onError(Object result) {
						if (entity.getCallback() != null) {
							entity.getCallback().callback(initResult(0, (String) result));
						}
					}
				});
	}

	/**
	 * 上传图片
	 */
	public void RequestImageForUpload(final PluginEntity entity) {
		String url = "";
		JSONObject jparam = null;
		try {
			JSONObject json = new JSONObject(entity.getParams().toString());
			url = json.optString("Url");
			String params = json.optString("Params");
			if (!"".equals(params)) {
				jparam = new JSONObject(params);
			}
			LogUtil.d(TAG, "RequestImageForUpload:params:" + jparam);
		} catch (JSONException ex) {
			LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
			LogUtil.e(TAG, ex.getMessage());
		}
		// Upload goes through requestPost just like RequestPostForString, with only the request
		// code differing, so any image content must arrive inside Params as string values.
		NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestPost(url,
				6, JsonToMap(jparam), new NetWorkUtil.ResultCallBack() {
					@Override
					public void onSuccess(Object result) {
						if (entity.getCallback() != null) {
							entity.getCallback().callback(initResult(200, (String) result));
						}
					}

					@Override
					public void onError(Object result) {
						if (entity.getCallback() != null) {
							entity.getCallback().callback(initResult(0, (String) result));
						}
					}
				});
	}
}
