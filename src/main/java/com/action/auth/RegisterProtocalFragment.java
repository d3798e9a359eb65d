/*
 * Shows the registration agreement by reading the asset file register_protocal.txt into a
 * TextView. Both the back icon and the confirm button close the fragment, and the home icon has
 * its own listener.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 注册协议页面
 * */
public class RegisterProtocalFragment extends BaseFragment implements View.OnClickListener {

	private TextView protocolText; // 协议文本框
	private TextView titleText; // 标题
	private View rootView; // 主布局
	private ImageView backImage; // 返回图标
	private Button confirmButton; // 确定按钮

	/**
	 * 初始化视图
	 * */
	private void initViews() {
		titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleText.setText("示例直销银行协议");
		backImage = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(
				new RegisterProtocolCloseListener(this));
		protocolText = (TextView) rootView
				.findViewById(activity.getId("tv_card_xy"));
		confirmButton = (Button) rootView.findViewById(activity
				.getId("btn_card_xy"));
		confirmButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		loadProtocolText();
	}

	/**
	 * Reads the asset line by line and appends "\n" after each line, so the text "a", "b" becomes
	 * "a\nb\n" with a trailing newline. The reader uses the platform default charset. On an
	 * IOException the stack trace is printed and the TextView keeps its layout text.
	 */
	private void loadProtocolText() {
		InputStream in;
		try {
			in = activity.getAssets().open("register_protocal.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line = "";
			String content = "";
			while ((line = br.readLine()) != null) { //一行一行读进字符串
				content += line + "\n"; //readLine去掉了换行，这里补上
			}
			in.close();
			protocolText.setText(content); //设置在TextView上面
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String id,
			String params, ObserverCallback callback) {

	}

	@Override
	public void onClick(View view) {
		// Back and confirm both only close this fragment, and neither records acceptance of the
		// agreement.
		if (view.getId() == activity.getId("iv_head_back")) {
			finishFragment();
		}
		if (view.getId() == activity.getId("btn_card_xy")) {
			finishFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, and initViews then fills in the title and the agreement text.
		rootView = inflater.inflate(
				activity.getLayoutId("register_protocal"), null);
		initViews();
		return rootView;
	}

}
