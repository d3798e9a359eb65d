/*
 * Abstract base activity that sets up shared per-screen state when created and removes it when
 * destroyed. On creation it registers itself with ActivityUtil, builds a timed loading dialog, and
 * subscribes an observer to Controller. The observer passes every notification to the subclass's
 * noticeReceiver. It also offers lookups of resource ids by name, activity launches with result
 * callbacks, and a check of server JSON replies, where the re-login code clears the session
 * through logout.
 */
package com.melvitix.core.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melvitix.core.callback.IntentCallBack;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.interf.ControlObserver;
import com.melvitix.core.interf.OnTimeOutListener;
import com.melvitix.core.util.ActivityUtil;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.ImageUtil;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.NetWorkUtil;
import com.melvitix.core.util.SharedPreUtil;
import com.melvitix.core.view.AlertDialog;
import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.web.CSIIActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends CSIIActivity{

		private static final String TAG = "BaseActivity";
		
		public View view;
		public BaseActivity baseAt;
		public SharedPreUtil sharedPreUtil;
		public AlertDialog dialog;
		OnTimeOutListener onTimeOutListener;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// 判断该Activity是否是已存在的Activity  如果是则退出该类的子类Activity
			if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!= 0){  
	            finish();
	        }else{
	        	baseAt = this;
				ActivityUtil.addActivity(baseAt);
				sharedPreUtil = new SharedPreUtil(baseAt);
				AlertDialog.setRoundSource(Constant.AlertImgRoundId, Constant.AlertImgBgId);
				// The anonymous listener reads the onTimeOutListener field only when the timeout
				// fires, so setOnTimeOutListener may be called after onCreate and still take
				// effect.
				dialog = AlertDialog.createAlertDialog(baseAt, "正在加载中...", Constant.timeout, new OnTimeOutListener() {
							@Override
							public void onTimeOut(Dialog dialog) {
								if (onTimeOutListener!=null) {
									onTimeOutListener.onTimeOut(dialog);
								}
							}
						});
				setMaskDialog(dialog);
				view = getWindow().getDecorView().findViewById(android.R.id.content);
				// The observer field is already set at this point, because field initializers run
				// when the object is constructed, before onCreate.
				Controller.registerObserver(observer);
	        }
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Unregisters the same observer instance that onCreate registered, so this activity
			// stops receiving Controller notifications after it is destroyed.
			Controller.unregisterObserver(observer);
			ActivityUtil.delActivity(baseAt);
			baseAt = null;
		}
		
		/**
		 * Adapter from Controller's callback interface to the subclass hook; it adds no filtering,
		 * so noticeReceiver gets every id the Controller delivers here.
		 */
		private ControlObserver observer = new ControlObserver() {
			@Override
			public void execute(BaseActivity ac, String id, String params,
					ObserverCallback callBack) {
				noticeReceiver(ac,id,params,callBack);
			}
			
		};
		
		/**
		 * Subclasses must handle each notification themselves, including any they do not care
		 * about.
		 */
		public abstract void noticeReceiver(BaseActivity ac, String id, String params, ObserverCallback callBack);
		
		/**
		 * @descrption:设置背景选择器
		 * @param:view
		 * @return:void
		 */
		public void setControlBg(View view){
			Drawable drawable = view.getBackground();
			if(drawable != null){
				// Only bitmap backgrounds are replaced with a state-list version; any other
				// drawable type, or no background, leaves the view unchanged.
				if(drawable instanceof BitmapDrawable){
					view.setBackgroundDrawable(ImageUtil.getInstance().getStateListDrawable(drawable));
				}
			}
		}
		/**
		 * @Description:返回自定义Id
		 * @param name
		 * @return
		 */
		public int getResourcesId(Context context ,String name, String type) {
    		Resources ress = context.getResources();
    		// Resources.getIdentifier returns 0 when no resource matches, so callers must check
    		// for 0 before using the id. The same holds for the getXxxId helpers below.
    		return ress.getIdentifier(name, type, context.getPackageName());
        }
		
		/*************************** Base Method ******************************/
		
		public void StartActivity(Class<?> cls, Bundle bd) {
			Intent intent = new Intent(baseAt, cls);
			if(bd != null){
				intent.putExtras(bd);
			}
			startActivity(intent);
		}
		
		public void FinishActivity() {
			finish();
		}
		
		public int getDrawableId(String name) {
			Resources res = baseAt.getResources();
			return res.getIdentifier(name, "drawable", baseAt.getPackageName());
		}

		public int getLayoutId(String name) {
			Resources res = baseAt.getResources();
			return res.getIdentifier(name, "layout", baseAt.getPackageName());
		}

		public int getId(String name) {
			Resources res = baseAt.getResources();
			return res.getIdentifier(name, "id", baseAt.getPackageName());
		}
		
		public int getAnimId(String name) {
			Resources res = baseAt.getResources();
			return res.getIdentifier(name, "anim", baseAt.getPackageName());
		}
		
		public void startAcForResult(Intent intent, final IntentCallBack back) {
			startActivityForResult(intent, new CallBackIntent() {
				
				@Override
				public void onResult(Intent data) {
					// A null callback is allowed; the result is then received and dropped.
					if(back != null){
						back.onIntent(data);
					}
				}
			});
		}
		public void startAcForResult(Class<?> clazz, Bundle bundle, final IntentCallBack back) {
			Intent intent = new Intent(baseAt, clazz);
			if(bundle != null){
				intent.putExtras(bundle);
			}
			startAcForResult(intent, back);
		}
		
		public void forResult(Intent intent){
			if(intent == null){
				// A null argument is replaced by an empty Intent, so setActivityResultCallback
				// always receives a non-null value.
				intent = new Intent();
			}
			setActivityResultCallback(intent);
		}
		
		/**
		 * "000000" returns true; "999999", "888888" and any unrecognized code return false. A
		 * missing "_RejCode" or "jsonError" key throws JSONException.
		 */
		public boolean checkResponse(JSONObject data) throws JSONException {
			boolean flag = false;
			if (data == null) {
				return flag;
			}
			String code = data.getString("_RejCode");
			
			if ("000000".equals(code)) {
				flag = true;
			} else if ("999999".equals(code)) {
				String info = "交易失败！";
				JSONArray error = data.getJSONArray("jsonError");
				if (error != null && error.length() > 0) {
					JSONObject jsonObject = error.getJSONObject(0);
					// Only the first error entry is read. An entry whose _exceptionMessage is ""
					// keeps the default failure text, so jsonError [{"_exceptionMessage":""}]
					// still shows the default message.
					if (jsonObject != null && !"".equals(jsonObject.getString("_exceptionMessage"))) {
						info = jsonObject.getString("_exceptionMessage");
					}
				}
				AlertUtil.ShowHintDialog(baseAt, info, null);
			} else if ("888888".equals(code)) {
				String info = "交易失败！";
				JSONArray error = data.getJSONArray("jsonError");
				if (error != null && error.length() > 0) {
					JSONObject jsonObject = error.getJSONObject(0);
					if (jsonObject != null && !"".equals(jsonObject.getString("_exceptionMessage"))) {
						info = jsonObject.getString("_exceptionMessage");
					}
				}
				// The toast is shown before logout runs, so the message appears even though the
				// session is being cleared.
				Toast.makeText(baseAt, info + ",请从新登录！", Toast.LENGTH_LONG).show();
				logout();
			} else {
				// Unrecognized codes produce both a user toast and an error log, and the method
				// returns false.
				Toast.makeText(baseAt, "服务器返回报文出错!", Toast.LENGTH_LONG).show();
				LogUtil.e(TAG, "报文解析失败，报文格式不正确！");
			}
			return flag;
		}
		
		public void logout() {
			// Clears the login flag and cookies before broadcasting, so any receiver of the
			// Global|Logout notification already sees the logged-out state.
			Constant.isLogin = false;
			NetWorkUtil.getInstance(baseAt).clearCookies();
			Controller.sendNotification(baseAt, "Global|Logout", "", null);
		}
		
		public void setOnTimeOutListener(OnTimeOutListener onTimeOutListener) {
			// Replaces any earlier listener; passing null makes the dialog timeout do nothing
			// beyond the dialog's own handling.
			this.onTimeOutListener = onTimeOutListener;
		}
		
}
