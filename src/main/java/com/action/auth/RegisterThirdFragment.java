/*
 * Runs the final step of registration. It shows the new electronic account number and the opening
 * bank taken from the arguments, and offers a button that closes the activity, logging out first
 * when the user was logged in. The back arrow is hidden and the back key is consumed, so this
 * screen cannot go back to the previous step.
 */
package com.action.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.Constant;

public class RegisterThirdFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvEaccountNo,tvOpenBank,tvHeadTitle;
	private Button btnToLogin;
	private Bundle arguments;
	private View rootView;
	//按钮监听
	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("btn_toLogin")){
			if (Constant.isLogin){
				activity.logout();
				activity.finish();
			} else {
				activity.finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and does nothing. Other keys return false directly instead of
		// going to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//点击手机后退按钮触发的事件
			return true;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_register_3"), null);
		initViews();
		return rootView;
	}

	//初始化组件
	public void initViews() {
		//获取传递的Bundle参数
		arguments = getArguments();

		tvEaccountNo = (TextView) rootView.findViewById(activity.getId("tv_dianziacno"));
		tvOpenBank = (TextView) rootView.findViewById(activity.getId("tv_open_bank"));
		//隐藏后退按钮
		rootView.findViewById(activity.getId("iv_head_back")).setVisibility(View.GONE);
		tvHeadTitle = (TextView)rootView.findViewById(activity.getId("tv_head_title"));
		tvHeadTitle.setText("注册");
		// Only the home icon and the login button respond to taps here, since the back arrow was
		// hidden above.
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new RegisterThirdBackListener(this));
		btnToLogin = (Button) rootView.findViewById(activity.getId("btn_toLogin"));
		btnToLogin.setOnClickListener(this);

		fillData();

	}

	@Override
	public void noticeReceiver(BaseActivity activity, String action,
							   String data, ObserverCallback callback) {
		
	}

	//填充电子账户信息
	@SuppressLint("NewApi")
	private void fillData() {
		// Without arguments, both views keep their layout text. A missing key shows empty text.
		if (arguments != null) {
			tvEaccountNo.setText(arguments.getString("Eaccount", ""));
			tvOpenBank.setText(arguments.getString("DeptName", ""));
		}
	}
}
