/*
 * Checks with a server whether the client and its cached zip files need updating, then downloads
 * the listed zips one after another while showing a progress dialog. checkAppUpdate posts a JSON
 * request, and either reply routes through the handler to decodeTradeData on the handler's thread.
 * decodeTradeData validates the reply and runs the tamper check and the client version check. It
 * then passes the zip list to checkCacheUpdate, which downloads on a single background thread and
 * reports progress back through the same handler. The result string, the callback and the context
 * are kept in fields shared by all these steps, so checkAppUpdate must run first.
 */
package com.melvitix.core.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.NetWorkUtil;
import com.melvitix.core.util.NetWorkUtil.ResultCallBack;
import com.melvitix.framework.core.AppEnvUtil;
import com.melvitix.framework.dialog.AlertViews;
import com.melvitix.framework.entity.CacheFileInfo;
import com.melvitix.framework.entity.UpDateInfo;
import com.melvitix.framework.manager.CacheManager;
import com.squareup.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端更新工具类
 */
public class UpdateUtil {
	
	private static final String TAG = "UpdateUtil";
	private static JSONObject params = null;
	private static String url = "";
	private static UpdateUtil updateUtil = null;
	Context context;
	/**
	 * Holds the raw reply text; it is static, so it keeps the last reply across calls and is what
	 * every success callback receives.
	 */
	static String result = "";
	CheckUpdateCallBack callBack;
	/**
	 * One worker thread, so downloads queued by repeated cache checks run strictly in order.
	 */
	ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Lazily creates one shared instance; later calls return the same object with its stored
	 * context and callback.
	 */
	public static UpdateUtil getInstance() {
		if (updateUtil == null) {
			updateUtil = new UpdateUtil();
		}
		return updateUtil;
	}

	
	public interface CheckUpdateCallBack {
		
		public void onSuccess(String params);

		public void onField(String msg);
	}

	/**
	 * 服务器版本更新检查
	 * 
	 * @param context 上下文
	 * @param serverUrl 服务器检查版本地址
	 * @param callBack 执行回调
	 */
	public void checkAppUpdate(Context context, String serverUrl, final CheckUpdateCallBack callBack) {
		// Stored for decodeTradeData and checkCacheUpdate, which run later and read these fields
		// instead of taking parameters.
		this.context = context;
		this.callBack = callBack;
		url = serverUrl;
		if (!AppEnvUtil.isNetworkAvailable(this.context)) {
			callBack.onField("网络未开启,请检查网络！");
		} else {
			Map<String, String> signatureMap = AppEnvUtil.getSignatureMap(this.context);
			params = new JSONObject();
			try {
				params.put("ClientType", "0");
				params.put("ClientVersionId", AppEnvUtil.getVersionId(this.context));
				params.put("ClientSignature", signatureMap.get("APKMD5_FLAG"));
				// Every locally cached zip is reported with its name, size, MD5 and version, so
				// the server can decide which ones to resend.
				List<CacheFileInfo> cacheFiles = CacheManager.getInstance().getCacheFiles(this.context);
				JSONArray arr = new JSONArray();
				for (CacheFileInfo cacheFileInfo : cacheFiles) {
					JSONObject obj = new JSONObject();
					obj.put("ZipId", cacheFileInfo.getFileName());
					obj.put("ZipSize", cacheFileInfo.getFileLenth());
					obj.put("ZipSignature", cacheFileInfo.getFileMD5());
					obj.put("ZipVersionId", cacheFileInfo.getFileVersion());
					arr.put(obj);
				}
				params.put("LocalZipList", arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NetWorkUtil.getInstance(context).requestPost(url, Integer.valueOf(6),params.toString(), new ResultCallBack() {

				@Override
				public void onError(Object o) {
					if(o!=null) {
						LogUtil.e(TAG, o.toString());
					}
					// Errors post the same message as success, so parsing runs on whatever result
					// already holds and reports failure if it is not valid JSON.
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onSuccess(Object o) {
					if (o != null) {
						result = o.toString();
					}
					LogUtil.d(TAG, "版本更新报文：" + result);
					handler.sendEmptyMessage(0);
				}
			});
		}
	}

	Dialog downloadDialog;
	ProgressBar progress;
	TextView progressTv;
	/**
	 * cacheSize is the number of zips to download; count is the index of the zip currently
	 * downloading, written by the worker thread.
	 */
	int cacheSize = 0;
	int count = 0;
	private static final String KEY_COUNT = "key_count";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 解析
				decodeTradeData();
				break;
			case 1:// 下载资源刷新进度条
					// 计算进度
				float currentSize = msg.getData().getFloat(KEY_COUNT);
				// Progress arrives as zip index plus a fraction, compared against the zip count.
				// With 3 zips and 2 saved, 2.0 / 3 * 100 gives 66.666664, which is cut to "66.66%"
				// and sets the bar to 66. Values above cacheSize match neither branch and are
				// ignored.
				if (currentSize < cacheSize) {
					// Rounds the reported position to two decimal places before turning it into a
					// percentage.
					float roundedSize = Math.round(currentSize * 100) / 100f;
					String percentText = String.valueOf(roundedSize / cacheSize * 100);
					if(percentText.length() > 5){
						percentText = percentText.substring(0, 5);
					}
					progressTv.setText(percentText + "%");
					progress.setProgress((int) (currentSize / cacheSize * 100));
				} else if (currentSize == cacheSize) {
					progressTv.setText("100%");
					progress.setProgress((int) (currentSize / cacheSize * 100));
					// Pauses 100 ms so that 100% can be seen before the dialog is dismissed.
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 缓存更新成功下载对话框消失
					downloadDialog.dismiss();
					// 适合外层交易
					if (callBack != null) {
						callBack.onSuccess(result);
					}
				}
				break;
			// Posted by the download error callback; the worker loop stops on its own when the
			// stream comes back null.
			case 2:// 下载资源异常（网络请求）
				downloadDialog.dismiss();
				callBack.onField("通讯异常，请检查网络！");
				break;
			}
		};
	};

	/**
	 * 解析服务器返回报文
	 */
	public void decodeTradeData() {
		LogUtil.d(TAG, "解析服务器返回报文！");
		JSONObject backJson;
		try {
			// If the reply is not valid JSON, failure is reported and parsing stops.
			backJson = new JSONObject(result);
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
			if (callBack != null) {
				callBack.onField("服务器连接失败！");
			}
			return;
		}
		// Only the code "000000" counts as success; a missing code becomes an empty string and
		// also fails.
		String rejCode = backJson.optString("_RejCode");
		// 000000表示交易成功
		if (!"000000".equals(rejCode)) {
			if (callBack != null) {
				callBack.onField("服务器连接失败！");
			}
			return;
		} else {
			//版本更新检查
			UpdateManager updateManager = new UpdateManager(context);
			UpDateInfo upInfo = new UpDateInfo();
			upInfo.setIsUpdate(backJson.optString("ClientUpdate"));
			upInfo.setUpdateHint(backJson.optString("HintMessage"));
			upInfo.setUpdateUrl(backJson.optString("ClientVersionURL"));
			upInfo.setUpdateVersionName(backJson.optString("ClientVersionName"));
			upInfo.setUpdateMode(backJson.optString("ForceUpdate"));
			upInfo.setInterpolatedFlag(backJson.optString("InterpolatedFlag"));
			//判断客户端是否被篡改
			if(Constant.isCheckTamper&&"1".equals(upInfo.getInterpolatedFlag())){
				LogUtil.e(TAG, "客户端被篡改!");
				if (callBack != null) {
					if (Constant.InterpolatedInfo.equals("")) {
						callBack.onField("客户端安全信息不一致，可能已经被篡改，请重新下载客户端！");
					} else {
						callBack.onField(Constant.InterpolatedInfo);
					}
				}
			}else{
				LogUtil.d(TAG, "检测客户端版本更新");
				// Read before the version check so that the pass callback can hand the zip list on
				// to checkCacheUpdate.
				final JSONArray list = backJson.optJSONArray("ZipList");
				updateManager.checkUpdate(upInfo, new UpdateManager.UpdateCallBack() {

					@Override
					public void UpdateFailure() {
						if (callBack != null) {
							callBack.onField("客户端更新失败！");
						}
					}

					@Override
					public void updatePass() {
						LogUtil.d(TAG, "版本更新检测通过，检测缓存文件下载列表！");
						checkCacheUpdate(list, callBack);
					}
				});
			}

		}
	}
	
	/**
	 * 校验缓存列表
	 * @param cacheList
	 * @param callBack
	 */
	public void checkCacheUpdate(JSONArray cacheList, final CheckUpdateCallBack callBack) {
		final List<CacheFileInfo> list = new ArrayList<CacheFileInfo>();
		if (cacheList != null && cacheList.length() > 0) {
			for (int i = 0; i < cacheList.length(); i++) {
				try {
					JSONObject object = cacheList.getJSONObject(i);
					// Only entries whose ZipUpdate is "0" are queued; entries that fail to read
					// are skipped silently.
					if("0".equals(object.optString("ZipUpdate"))){
						CacheFileInfo cacheFileInfo = new CacheFileInfo();
						cacheFileInfo.setFileDownloadUrl(object.optString("ZipVersionURL"));
						cacheFileInfo.setFileName(object.optString("ZipId"));
						cacheFileInfo.setFileVersion(object.optString("ZipVersionId"));
						cacheFileInfo.setFilePassword(object.optString("ZipPassword"));
						list.add(cacheFileInfo);
					}
				} catch (JSONException e) {
				}
			}
		}
		// With a null, empty or fully filtered list, success is reported at once and no dialog is
		// shown.
		if (list.size() == 0) {
			LogUtil.d(TAG, "无缓存更新！");
			callBack.onSuccess(result);
		} else {
			cacheSize = list.size();
			// The dialog cannot be cancelled; it closes only through handler case 1 on completion
			// or case 2 on error.
			downloadDialog = new AlertDialog.Builder(context).create();
			downloadDialog.setCancelable(false);
			downloadDialog.show();
			Window window = downloadDialog.getWindow();
			RelativeLayout rl = new RelativeLayout(context);
			progress = AlertViews.createProgressBar(context);
			progressTv = new TextView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(10, 0, 10, 10);
			progressTv.setLayoutParams(params);
			progressTv.setText("0%");
			progressTv.setGravity(Gravity.CENTER_HORIZONTAL);
			rl.addView(progress);
			window.setContentView(AlertViews.buildCustomAlert(context, "正在更新,请稍后...", rl, "", null));
			// 串行更新
			singleThreadExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// Runs on the executor thread; requestStreamSync blocks, so each zip finishes
					// before the next one starts.
					for (int i = 0; i < list.size(); i ++) {
						count = i;
						InputStream inputStream = NetWorkUtil.getInstance(context).requestStreamSync(list.get(i).getFileDownloadUrl(), 4, null,new ResultStreamCallback() {
							@Override
							public void onResponse(InputStream inputStream) {
								
							}
							// 下载进度更新，需要在主线程中执行
							@Override
							public void downloadProgress(float currentLength,boolean finished) {
								// The final progress tick is skipped because completion is
								// reported only after saveCacheFile succeeds. Otherwise the 100%
								// state could close the dialog before the file exists.
								if (finished) {// 文件保存后再报告完成
									return;
								}
								Message message = new Message();
								Bundle bundle = new Bundle();
								// Encodes progress as the zip index plus the current length, so
								// zip 1 halfway sends 1.5 if the length is a fraction.
								bundle.putFloat(KEY_COUNT, (count + currentLength));
								message.setData(bundle);
								message.what = 1;
								handler.sendMessage(message);
							}

							@Override
							public void onError(Request request, Exception e) {
								handler.sendEmptyMessage(2);
							}
						});
						if (inputStream != null) {
							CacheManager.getInstance().saveCacheFile(context,list.get(i).getFileName(),list.get(i).getFilePassword(), list.get(i).getFileVersion(), inputStream);
							Message message = handler.obtainMessage(1);
							// Sends i + 1 after each save, so the last zip sends exactly cacheSize
							// and triggers completion.
							message.getData().putFloat(KEY_COUNT, i + 1);
							handler.sendMessage(message);
						} else {// 下载失败已报告，不再下载其余文件
							// A null stream ends the loop and the remaining zips are not
							// downloaded; the error path has already posted message 2.
							return;
						}
					}
				}
			});
		}
	}
}
