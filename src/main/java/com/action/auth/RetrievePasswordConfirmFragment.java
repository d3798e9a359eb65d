/*
 * Runs the last step of resetting a login password. It shows the name, ID number and phone passed
 * in as arguments, takes the new password twice in secure fields, and posts the reset. initViews
 * also starts a GenToken.do request. Tapping submit first checks that both fields pass
 * validity_check and then requests Timestamp.do. resetPassword(timestamp) checks that the two
 * hashes match, sets the public key on both fields, and sends ResetUserPwd.do with the token name
 * and both values built from that timestamp.
 */
package com.action.auth;

import android.annotation.SuppressLint;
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
import com.melvitix.core.util.AlertUtil;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;

public class RetrievePasswordConfirmFragment extends BaseFragment implements View.OnClickListener{
	private Button btnSubmit;
	private ImageView ivHeadBack;
	PEEditText newPasswordEdit,confirmPasswordEdit;
	private TextView tvName,tvCertificateNum,tvPhone,tvHeadTitle;
	private View rootView;
	private Bundle arguments;
	/**
	 * Sent as _tokenName. No method in this class assigns it, so it stays empty unless another
	 * class in the package sets it.
	 */
	String tokenName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_retrieve_password_confirm"), null);
		initViews();
		return rootView;

	}

	private void initViews() {
		//获取参数
		arguments = getArguments();
		ivHeadBack = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		tvHeadTitle = (TextView)rootView.findViewById(activity.getId("tv_head_title"));
		tvHeadTitle.setText("找回登录密码");
		ivHeadBack.setOnClickListener(this);
		
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new RetrievePasswordConfirmBackListener(this));
		//姓名
		tvName = (TextView) rootView.findViewById(activity.getId("tv_name"));
		//证件号码
		tvCertificateNum = (TextView) rootView.findViewById(activity.getId("tv_certificate_num"));
		//手机号码
		tvPhone = (TextView) rootView.findViewById(activity.getId("tv_phone"));
		//新登录密码
		newPasswordEdit = (PEEditText) rootView.findViewById(
				activity.getId("pe_new_login_password"));
		newPasswordEdit.initialize(EditTextAttrFactory
				.createPasswordAttrs("trade_password1"), activity);
		//确认新登录密码
		confirmPasswordEdit = (PEEditText) rootView.findViewById(
				activity.getId("pe_confirm_login_password"));
		confirmPasswordEdit.initialize(EditTextAttrFactory
				.createPasswordAttrs("trade_password2"), activity);
		//提交按钮
		btnSubmit = (Button) rootView.findViewById(activity.getId("btn_submit"));
		btnSubmit.setOnClickListener(this);
		// showUserInfo reads arguments without a null check, so this fragment needs arguments
		// before its view is created.
		showUserInfo();
		fetchToken();
	}
	
	@SuppressLint("NewApi")
	final void resetPassword(String timestamp) {
		// Only the hash match is checked here, because the empty-field checks ran before the
		// timestamp request. On a mismatch a hint is shown and nothing is sent.
		if (checkPasswordMatch()) {
			newPasswordEdit.setPublicKey(HomeUiConfig.
					encodedPayload);
			confirmPasswordEdit.setPublicKey(
					HomeUiConfig.encodedPayload);

			HashMap<String, String> params = CommonUtil.defaultLoginParams();

			// Identity fields come from the same arguments shown on screen: name is sent as
			// UserId, certificate as IdNo, and phone as MobilePhone. TrsPassword is passed through
			// from the arguments.
			params.put("UserId", arguments.getString("name", ""));
			params.put("IdNo", arguments.getString("certificate", ""));
			params.put("MobilePhone", arguments.getString("phone", ""));
			params.put("TrsPassword", arguments.getString("TrsPassword", ""));
			// Both values are built after setPublicKey and with the same timestamp.
			params.put("NewPassword", newPasswordEdit.getValue(timestamp));
			params.put("ConfirmPassword", confirmPasswordEdit.getValue(timestamp));
			
			params.put("_tokenName", tokenName);

			NetRequestHelper.sendPostRequest(activity,
					"ResetUserPwd.do", params, false, true,
					new RetrievePasswordConfirmResultCallback(this));
		}

	}

	@SuppressLint("NewApi")
	private void showUserInfo() {
		tvName.setText(arguments.getString("name", ""));
		tvCertificateNum.setText(arguments.getString("certificate", ""));
		tvPhone.setText(arguments.getString("phone", ""));
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String action, String data,
			ObserverCallback callback) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("btn_submit")) {
			checkInputAndFetchTimestamp();
		}
		if (v.getId() == activity.getId("iv_head_back")) {// 取消
			finishFragment();
		}
	}

	/**
	 * Shows the hint for the first field whose validity_check returns -1. Only when both pass does
	 * it ask Timestamp.do, and the response goes to RetrievePasswordConfirmMessageCallback.
	 */
	private void checkInputAndFetchTimestamp(){
		//1.对新登录密码和确认新登录密码做合法性校验
		if( newPasswordEdit.validity_check() == -1){
			AlertUtil.ShowHintDialog(activity,"请输入新密码",null);
		}else if(confirmPasswordEdit.validity_check() == -1){
			AlertUtil.ShowHintDialog(activity,"请确认新密码",null);
		}else{//2.获取时间戳
			HashMap<String, String> params = CommonUtil.defaultLoginParams();
			NetRequestHelper.sendPostRequest(activity,
					"Timestamp.do", params,
					true, false,
					new RetrievePasswordConfirmMessageCallback(this));
		}
	}

	/**
	 * 判断从新密码和确认新密码中的Hash值是否相等
	 *
	 */
	private boolean checkPasswordMatch() {
		if (!newPasswordEdit.getHash().equals(
				confirmPasswordEdit.getHash())) {
			AlertUtil.ShowHintDialog(activity, "前后密码不一致", null);
			return false;
		}

		return true;
	}

	/**
	 * Called from initViews. The response goes to RetrievePasswordConfirmTokenCallback.
	 */
	final void fetchToken() {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity,
				"GenToken.do", params, true, true,
				new RetrievePasswordConfirmTokenCallback(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases both secure fields, which initViews always assigns during onCreateView.
		newPasswordEdit.onDestroy();
		confirmPasswordEdit.onDestroy();
	}
}
