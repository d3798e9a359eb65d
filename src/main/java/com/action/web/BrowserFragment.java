/*
 * Shows a page in a CSIIWebView under a header with a title and back and home icons, configured by
 * a JSON params string. initViews reads ActionName for the title and ActionUrl for the page, shows
 * the activity's mask dialog, registers a timeout listener and starts the load.
 * BrowserLoadUrlListener hides the mask on success. The back icon and the back key both go through
 * goBackOrFinish.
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
import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.web.CSIIWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserFragment extends BaseFragment {
	private ImageView backButton;
	String actionName = "";
	String actionUrl = "";
	private View rootView;
	private TextView titleView;
	private CSIIWebView webView;

	public void initViews() {
		this.backButton = ((ImageView) this.rootView.findViewById(this.activity
						.getId("iv_head_back")));
		this.titleView = ((TextView) this.rootView.findViewById(this.activity
						.getId("tv_head_title")));
		this.webView = ((CSIIWebView) this.rootView.findViewById(this.activity
						.getId("webview")));
		this.rootView.findViewById(this.activity.getId("iv_head_home"))
						.setOnClickListener(new BrowserCloseClickListener(this));
		this.backButton.setOnClickListener(new BrowserBackClickListener(this));
		// optString yields "" for a missing key, and on a parse error both fields keep their ""
		// defaults. For example, {"ActionUrl":"x"} loads x with an empty title.
		String params = getParams();
		LogUtil.d("BrowserFragment", "Params:" + params);
		try {
			JSONObject jsonObject = new JSONObject(params);
			this.actionName = jsonObject.optString("ActionName");
			this.actionUrl = jsonObject.optString("ActionUrl");
		} catch (JSONException e) {
			LogUtil.e("WebFragment", "参数解析失败！params：" + params);
		}
		LogUtil.d("BroswerFragment", "title:" + this.actionName);
		this.titleView.setText(this.actionName);
		// The mask stays up until BrowserLoadUrlListener.onSuccess hides it.
		this.activity.showMaskDialog();
		this.activity.setOnTimeOutListener(new BrowserTimeOutListener(this));
		this.webView.loadUrl(this.actionUrl, new BrowserLoadUrlListener(
						this));
	}

	/**
	 * Closes the fragment only when the web view has no history left to go back to.
	 */
	public void goBackOrFinish() {
		if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			finishFragment();
		}
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String name,
					String params, ObserverCallback callback) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		this.rootView = inflater.inflate(activity.getLayoutId("web_layout"),
						null);
		initViews();
		return rootView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		} else {
			// Other keys return false directly rather than going through super.onKeyDown.
			return false;
		}
	}
}
