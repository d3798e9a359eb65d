/*
 * Shows a static version-notes page. Its only behavior is wiring the header: the home icon and the
 * back icon each get a listener built with this fragment, and the title text is set.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;

public class VersionFragment extends BaseFragment{
	private View rootView;
	private TextView titleText;
	private ImageView backIcon;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with a null parent, so layout parameters from container are not applied to the
		// root.
		rootView = inflater.inflate(activity.getLayoutId("layout_version"), null);
		initViews();
		return rootView;
		
	}
	
	private void initViews(){
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new VersionBackListener(this));
		backIcon = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		backIcon.setOnClickListener(new VersionCloseListener(this));
		titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleText.setText("版本说明");
	}

	/**
	 * Left empty, so this page ignores every notice it receives.
	 */
	@Override
	public void noticeReceiver(BaseActivity activity, String id,
			String params, ObserverCallback callback) {
		
	}
}
