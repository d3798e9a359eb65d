/*
 * Shows the loading screen and watches connectivity while it is up. onCreate registers a
 * NetWorkReceiver for connectivity broadcasts, and onDestroyView unregisters it. onCreateView
 * inflates the layout and sends "Control|Init" to the Controller, and a later "Loading|Finish"
 * notice closes the fragment. When both network states are known and neither is connected, the
 * receiver shows a hint dialog that ExitAlertCallback answers.
 */
package com.action.loading;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;

public class SplashScreenFragment extends BaseFragment {
	private ImageView backgroundView;
	private SplashScreenFragment.NetWorkReceiver networkReceiver;
	private View rootView;

	@Override
	public void noticeReceiver(BaseActivity activity, String name,
					String params, ObserverCallback callback) {
		// Any other notice name is ignored. When a callback is supplied, it is given an empty
		// result after the fragment finishes.
		if ("Loading|Finish".equals(name)) {
			finishFragment();
			if (callback != null)
				callback.setResult("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and released in onDestroyView, so the receiver lives from creation until
		// the view is torn down.
		this.networkReceiver = new SplashScreenFragment.NetWorkReceiver(this);
		IntentFilter filter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
		this.activity.registerReceiver(this.networkReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		this.rootView = inflater.inflate(activity.getLayoutId("loading_layout"),
						null);
		this.backgroundView = ((ImageView) this.rootView
						.findViewById(activity.getId("background")));
		
		// Sent only after the layout is inflated and the background view is found.
		Controller.sendNotification(activity, "Control|Init", "", null);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.activity.unregisterReceiver(this.networkReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true reports the back key as handled, so it does not leave the splash screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Holds the fragment so that the dialog can be shown on its activity.
	 */
	public class NetWorkReceiver extends BroadcastReceiver {
		final SplashScreenFragment fragment;

		public NetWorkReceiver(SplashScreenFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
			// devices without Wi-Fi or mobile radio report no NetworkInfo
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo
							.getState();
			NetworkInfo.State mobileState = mobileInfo == null ? null
							: mobileInfo.getState();
			// Taken together, the two tests show the dialog only when both states are known and
			// neither is CONNECTED. Wi-Fi DISCONNECTED with mobile CONNECTED fails the outer test,
			// and a null state fails the inner one, so neither case shows anything.
			if ((wifiState == null) || (mobileState == null)
							|| (NetworkInfo.State.CONNECTED == wifiState)
							|| (NetworkInfo.State.CONNECTED != mobileState)) {
				// warn and offer to exit when neither Wi-Fi nor mobile is connected
				if ((wifiState != null) && (mobileState != null)
								&& (NetworkInfo.State.CONNECTED != wifiState)
								&& (NetworkInfo.State.CONNECTED != mobileState)) {
					AlertUtil
									.ShowHintDialog(
													fragment.activity,
													"当前网络不稳定",
													new ExitAlertCallback(this));
				}
			}
		}
	}
}
