/*
 * Hosts a CSIIWebView page configured from a JSON params string with ActionName, ActionId, Data
 * and Url. It serves as the web view's UIInterface, so the view can set the title and show or hide
 * the back icon. The back icon always goes through the page's VXBack plugin. The back key uses
 * that plugin only while jsBackEnabled is true, which WebLoadUrlListener and WebTimeOutListener
 * set, and otherwise finishes directly. A "Global|Logout" notice also closes the fragment.
 */
package com.action.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.interf.UIInterface;
import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.web.CSIIWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends BaseFragment implements UIInterface {
	private ImageView backButton;
	String data = "";
	private View rootView;
	String actionName = "";
	String actionId = "";
	String url = "";
	/**
	 * Starts false, becomes true only after a successful load with a non-empty actionId, and goes
	 * back to false on load failure or timeout.
	 */
	boolean jsBackEnabled = false;
	private TextView titleView;
	private CSIIWebView webView;

	/**
	 * 隐藏返回按钮
	 */
	@Override
	public void HideBackButton() {
		this.backButton.setVisibility(View.GONE);
	}

	/**
	 * 显示title
	 */
	@Override
	public void SetTitle(String title) {
		this.titleView.setVisibility(View.VISIBLE);
		this.titleView.setText(title);
	}

	/**
	 * 显示返回按钮
	 */
	@Override
	public void ShowBackButton() {
		this.backButton.setVisibility(View.VISIBLE);
	}

	public void initViews() {
		this.backButton = ((ImageView) this.rootView.findViewById(this.activity
						.getId("iv_head_back")));
		this.titleView = ((TextView) this.rootView.findViewById(this.activity
						.getId("tv_head_title")));
		this.rootView.findViewById(this.activity.getId("iv_head_home"))
						.setOnClickListener(new WebCloseClickListener(this));
		this.webView = ((CSIIWebView) this.rootView.findViewById(this.activity
						.getId("webview")));
		this.backButton.setOnClickListener(new WebBackClickListener(this));
		String params = getParams();
		LogUtil.d("WebFragment", "Params:" + params);
		try {
			// Missing keys give "" through optString. On a parse error, all four fields keep their
			// "" defaults.
			JSONObject jsonObject = new JSONObject(params);
			this.actionName = jsonObject.optString("ActionName");
			this.actionId = jsonObject.optString("ActionId");
			this.data = jsonObject.optString("Data");
			this.url = jsonObject.optString("Url");
		} catch (JSONException e) {
			LogUtil.e("WebFragment", "参数解析失败！params：" + params);
			this.jsBackEnabled = false;
		}
		LogUtil.d("WebFragment", "id:" + this.actionId);
		LogUtil.d("WebFragment", "title:" + this.actionName);
		if ((this.actionId != null) && (!"".equals(this.actionId))) {
			this.webView.setActionId(this.actionId);
		}
		if ((this.data != null) && (!"".equals(this.data))) {
			this.webView.setParams(this.data);
		}
		this.webView.setActionId(this.actionId);
		// The title stays hidden until the page calls SetTitle, which makes it visible.
		this.titleView.setVisibility(View.GONE);
		this.titleView.setText(actionName);
		this.activity.showMaskDialog();
		this.activity.setOnTimeOutListener(new WebTimeOutListener(this));
		// An empty or missing Url falls back to the sample index page.
		if ("".equals(this.url))
			this.url = "https://app.example/sample/index.html";
		this.webView.setNativeCacheSwitch(true);
		this.webView.loadUrl(this.url, new WebLoadUrlListener(this));
	}

	public void callJsBackPlugin() {
		// WebJsCallback finishes the fragment only when the page replies with "true".
		this.webView.callJsPlugin("VXBack", "", new WebJsCallback(this));
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String name,
					String params, ObserverCallback callback) {
		if ("Global|Logout".equals(name))
			finishFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		this.rootView = inflater.inflate(activity.getLayoutId("web_layout"),
						null);
		initViews();
		// 设置操作友好性额控件
		webView.setUiInterface(this);
		activity.showMaskDialog();
		return rootView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, params with an empty ActionId never enable the JavaScript path, so the
			// back key closes the fragment at once.
			if (this.jsBackEnabled) {
				callJsBackPlugin();
			} else {
				finishFragment();
			}
			return true;
		} else {
			return false;
		}
	}

}
