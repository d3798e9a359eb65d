/*
 * Wraps a shared Network object with request helpers that rewrite the URL, optionally encrypt
 * parameters through a CryptoInterface, and adapt Network's okhttp callbacks to the simpler
 * ResultCallBack. Each request method follows the same path. A URL without "http" is rewritten
 * against Constant.Ip. A null parameter map becomes an empty one, and a non-null map is passed
 * through encryptRequest. The result goes to Network, and a string response runs through
 * decryptResponse before onSuccess. The cryptoInterface field is the only state the methods share,
 * and it is read both when a request is sent and again when its response arrives. Headers, fixed
 * parameters, certificates, hostname checks and cookies are forwarded unchanged to
 * Network.getInstance(context).
 */
package com.melvitix.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.melvitix.core.interf.CryptoInterface;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.network.Network;
import com.squareup.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultBitmapCallback;
import com.melvitix.network.okhttp.callback.ResultCallback;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络传输工具类
 *
 */
public class NetWorkUtil {

	private static final String TAG = "NetWorkUtil";
	/**
	 * Created lazily by getInstance and then reused for the rest of the process.
	 */
	private static NetWorkUtil netWorkUtil;
	/**
	 * Null means requests and responses pass through unchanged; each response callback reads this
	 * field again when the reply arrives, not when the request was sent.
	 */
	CryptoInterface cryptoInterface = null;
	/**
	 * Passed to Network.getInstance on every call; for the shared instance it is whichever context
	 * first reached getInstance.
	 */
	private Context context;

	public NetWorkUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static NetWorkUtil getInstance(Context context){
		if(null == netWorkUtil){
			netWorkUtil = new NetWorkUtil(context);
		}
		return netWorkUtil;
	}

	/**
	 * Each top-level value is flattened with optString, so nested objects and numbers become their
	 * string form; this turns the encrypted JSON back into form parameters.
	 */
	private Map<String, String> jsonToMap(JSONObject o) {
		LogHelper.debug(TAG, "通讯报文转换jsonToMap："+ o.toString());
		Map<String, String> map = new HashMap<String, String>();
		if (null != o) {
			Iterator<String> iterator = o.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				map.put(key, o.optString(key));
			}
		}
		return map;
	}
	
	/**
	 * Builds the JSON object that encryptRequest expects; a key whose put throws is skipped and
	 * the remaining keys are still copied.
	 */
	private JSONObject mapToJson(Map<String, String> map){
		JSONObject jsonObject = new JSONObject();
		if(null != map){
			Set<String> set = map.keySet();
			for (String key : set) {
				try{
					jsonObject.put(key, map.get(key));
				}catch (JSONException e){
				}
			}
		}
		return jsonObject;
	}

	/**
	 * 设置固定请求参数
	 *
	 * @param params
	 */
	public void setFixedRequestParams(final Map<String, String> params) {
		Network.getInstance(context).setFixedRequestParams(params);
	}

	/**
	 * 设置请求头
	 *
	 * @param headers
	 */
	public void setHeaders(final Map<String, String> headers) {
		Network.getInstance(context).setHeaders(headers);
	}

	/**
	 * Affects every request sent afterwards, and also the decryption of any response that arrives
	 * afterwards, even for requests sent before the change.
	 */
	public void setCryptoInterface(CryptoInterface cryptoInterface){
		this.cryptoInterface = cryptoInterface;
	}

	/**
	 * 自定义回调，包括成功回调，和失败回调
	 *
	 */
	public interface ResultCallBack {
		/**
		 * 成功返回
		 *
		 * @param obj
		 */
		void onSuccess(Object obj);

		/**
		 * 失败返回
		 *
		 * @param obj
		 */
		void onError(Object obj);
	}

	/**
	 * 异步下载图片
	 * 
	 * @param url
	 *            图片地址
	 * @param tag
	 *            请求tag
	 * @param params
	 *            请求参数
	 * @param callback
	 *            自定义回调，包括成功回调，和失败回调
	 */
	public void requestImageDownload(String url, Object tag,
			Map<String, String> params, final ResultCallBack callback) {
		LogUtil.d(TAG, "requestImageDownload--url:" + url);
		// A URL without "http" is treated as relative: only the text after its last slash is kept
		// and appended to Constant.Ip, so "a/b/login" becomes Constant.Ip + "login".
		if (!url.contains("http")){
			if(url.contains("/")){
				url = Constant.Ip + url.substring(url.lastIndexOf("/")+1,url.length());
			}else{
				url = Constant.Ip + url;
			}
		}
		// A null map is sent as an empty one and never reaches the crypto interface; a non-null
		// map is replaced by the encrypted result, which is also given the rewritten URL.
		if(null == params)
			params = new HashMap<>();
		else{
			if(cryptoInterface != null){
				params = jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
			}
		}
		// The Bitmap is handed straight to onSuccess without decryption; errors reach the caller
		// only as the exception's message, which may be null.
		Network.getInstance(context).requestPostBitmapAsyn(url, tag, params,
				new ResultBitmapCallback() {

					@Override
					public void onError(Request request, Exception obj) {
						callback.onError(obj.getMessage());
					}

					@Override
					public void onResponse(Bitmap obj) {
						callback.onSuccess(obj);
					}
				});
	}

	/**
	 * 异步上传文件，参数map类型
	 * 
	 * @param url
	 * @param tag
	 * @param params
	 * @param files
	 * @param callback
	 */
	public void requestFileUpload(String url, Object tag,
			Map<String, String> params, Map<String, File> files,
			final ResultCallBack callback) {
		LogUtil.d(TAG, "requestFileUpload--url:" + url);
		if (!url.contains("http")){
			if(url.contains("/")){
				url = Constant.Ip + url.substring(url.lastIndexOf("/")+1,url.length());
			}else{
				url = Constant.Ip + url;
			}
		}
		// The URL is reassigned above and so cannot be captured by the anonymous callback; this
		// final copy lets decryptResponse see the same rewritten URL that encryptRequest saw.
		final String requestUrl = url;
		if(null == params)
			params = new HashMap<>();
		else{
			if(cryptoInterface != null){
				params = jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
			}
		}
		Network.getInstance(context).requestUploadFile(url, tag, params, files,
				new ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception obj) {
						callback.onError(obj.getMessage());
					}

					@Override
					public void onResponse(String obj) {
						// The raw string body is decrypted before onSuccess, so the caller
						// receives the decrypted text whenever a crypto interface is set at
						// response time.
						if (cryptoInterface != null) {
							obj = cryptoInterface.decryptResponse(requestUrl,obj);
						}
						callback.onSuccess(obj);
					}
				});
	}

	/**
	 * 异步GET请求，参数map类型
	 * 
	 * @param url
	 * @param tag
	 * @param params
	 * @param callback
	 */
	public void requestGet(String url, Object tag, Map<String, String> params,
			final ResultCallBack callback) {
		LogUtil.d(TAG, "requestGet--url:" + url);
		if (!url.contains("http")){
			if(url.contains("/")){
				url = Constant.Ip + url.substring(url.lastIndexOf("/")+1,url.length());
			}else{
				url = Constant.Ip + url;
			}
		}
		final String requestUrl = url;
		if(null == params)
			params = new HashMap<>();
		else{
			if(cryptoInterface != null){
				params = jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
			}
		}
		Network.getInstance(context).requestGetAsyn(url, tag, params,
				new ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception obj) {
						callback.onError(obj.getMessage());
					}

					@Override
					public void onResponse(String obj) {
						if (cryptoInterface != null) {
							obj = cryptoInterface.decryptResponse(requestUrl,obj);
						}
						callback.onSuccess(obj);
					}
				});
	}

	/**
	 * 异步请求参数String类型
	 * 
	 * @param url
	 * @param tag
	 * @param params
	 * @param callback
	 */
	public void requestPost(String url, Object tag, String params,
			final ResultCallBack callback) {
		LogUtil.d(TAG, "requestPost--url:" + url);
		if (!url.contains("http")){
			if(url.contains("/")){
				url = Constant.Ip + url.substring(url.lastIndexOf("/")+1,url.length());
			}else{
				url = Constant.Ip + url;
			}
		}
		final String requestUrl = url;
		// The string body must parse as JSON to be encrypted; if it does not, the error is logged
		// and the original string is sent unencrypted.
		if (cryptoInterface != null) {
			try {
				params = cryptoInterface.encryptRequest(url,new JSONObject(params)).toString();
			} catch (JSONException e) {
				LogHelper.error(TAG,"requestPost请求报文格式错误！"+e.getMessage());
			}
		}
		// Unlike the map overload, the string body is passed to requestPostAsyn as a single value,
		// not as form parameters.
		Network.getInstance(context).requestPostAsyn(url, tag, params,
				new ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception obj) {
						callback.onError(obj.getMessage());
					}

					@Override
					public void onResponse(String obj) {
						if (cryptoInterface != null) {
							obj = cryptoInterface.decryptResponse(requestUrl,obj);
						}
						callback.onSuccess(obj);
					}
				});
	}

	/**
	 * 异步请求参数map类型
	 * 
	 * @param url
	 * @param tag
	 * @param params
	 * @param callback
	 */
	public void requestPost(String url, Object tag,
			Map<String, String> params, final ResultCallBack callback) {
		LogUtil.d(TAG, "requestPost--url:" + url);
		if (!url.contains("http")){
			if(url.contains("/")){
				url = Constant.Ip + url.substring(url.lastIndexOf("/")+1,url.length());
			}else{
				url = Constant.Ip + url;
			}
		}
		final String requestUrl = url;
		if(null == params)
			params = new HashMap<>();
		else{
			if(cryptoInterface != null){
				params = jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
			}
		}
		Network.getInstance(context).requestPostAsyn(url, tag, params,
				new ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception obj) {
						callback.onError(obj.getMessage());
					}

					@Override
					public void onResponse(String obj) {
						if (cryptoInterface != null) {
							obj = cryptoInterface.decryptResponse(requestUrl,obj);
						}
						callback.onSuccess(obj);
					}
				});
	}

	/**
	 * 停止请求
	 */
	public void cancelRequest(Object tag) {
		// Requests started with the same tag object are the ones Network is asked to cancel.
		Network.getInstance(context).cancelRequest(tag);
	}

	/**
	 * 关闭主机名验证
	 */
	public void closeHostnameVerifier() {
		Network.getInstance(context).closeHostnameVerifier();
	}

	public void AuthenticationOneway(InputStream... certificates) {
		Network.getInstance(context).AuthenticationOneway(certificates);
	}

	public void AuthenticationBothway(InputStream bksFile,
			InputStream[] certificates, String password, String keystorePass2) {
		Network.getInstance(context).AuthenticationBothway(bksFile, certificates,
				password, keystorePass2);
	}

	/**
	 * 清除cookies
	 */
	public void clearCookies() {
		Network.getInstance(context).clearCookies();
	}

	/**
	 * 异步请求参数InputStream类型
	 * 
	 * @param url
	 * @param tag
	 * @param params
	 * @param callback
	 */
	public void requestStreamAsyn(String url, Object tag,
								   Map<String, String> params, final ResultStreamCallback callback) {
		// Unlike the other request methods, the stream methods use the URL exactly as given and
		// pass the caller's ResultStreamCallback straight through, so responses are never
		// decrypted here.
		if( null == params){
			params = new HashMap<>();
		}else{
			if(cryptoInterface != null){
				params = jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
			}
		}
		Network.getInstance(context).requestGetStreamAsyn(url, tag, params,
				callback);
	}

	/**
	 * 异步请求参数InputStream类型
	 *
	 * @param url
	 * @param tag
	 * @param params
	 * @param callback
	 */
	public void requestStreamAsynPost(String url, Object tag,
								  Map<String, String> params, final ResultStreamCallback callback) {
		if( null == params){
			params = new HashMap<>();
		}else{
			if(cryptoInterface != null){
				params = jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
			}
		}
		Network.getInstance(context).requestPostStreamAsyn(url, tag, params,
				callback);
	}

	/**
	 * 同步请求参数InputStream类型
	 *
	 * @param url
	 * @param tag
	 * @param params
	 * @param callback
	 */
	public InputStream requestStreamSync(String url, Object tag,
					  Map<String, String> params, final ResultStreamCallback callback) {
		if( null == params)
			params = new HashMap<>();
		else{
			if(cryptoInterface != null){
				params = jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
			}
		}
		// Returns the stream Network hands back, in addition to whatever the callback receives.
		return Network.getInstance(context).requestGetStreamSync(url, tag, params,
				callback);
	}

	/**
	 * 同步请求参数InputStream类型
	 *
	 * @param url
	 * @param tag
	 * @param params
	 * @param callback
	 */
	public InputStream requestStreamSyncPost(String url, Object tag,
									   Map<String, String> params, final ResultStreamCallback callback) {
		if( null == params)
			params = new HashMap<>();
		else{
			if(cryptoInterface != null){
				params = jsonToMap(cryptoInterface.encryptRequest(url,mapToJson(params)));
			}
		}
		return Network.getInstance(context).requestPostStreamSync(url, tag, params,
				callback);
	}

}
