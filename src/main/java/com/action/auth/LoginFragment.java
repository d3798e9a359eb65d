/*
 * Runs the login screen. initView restores a Base64-stored username, shows it masked, ticks the
 * remember box and records hasSavedUsername. The login button runs checkInput and then requests
 * Timestamp.do, whose reply goes to LoginTimestampCallback. doLogin builds the Base64 LoginId and
 * a PIN value derived from that timestamp. It adds the captcha only when needVerifyCode is set,
 * and this choice also selects login.do or login2.do. saveDeviceInfo copies profile fields from
 * NApplication into shared preferences. refreshVerifyCode clears the captcha field and fetches a
 * new captcha image through LoginCaptchaCallback.
 */
package com.action.auth;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Base64Util;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.ImageUtil;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.crypto.Base64;
import com.melvitix.network.Network;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NApplication;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

	EditText etUsername;
	PEEditText pePassword;
	private EditText etVerifyCode;
	private Button btnRegister;
	Button btnLogin;
	CheckBox cbRememberUsername;
	ImageView ivVerify;
	private TextView tvRetrievePassword;
	private TextView tvHeadTitle;
	private ImageView ivHeadBack;
	View rootView;
	/**
	 * When true, checkInput requires a captcha and doLogin sends it to login.do; this class never
	 * assigns it, so it starts false.
	 */
	boolean needVerifyCode;
	private ImageView ivIcon;
	private AnimationDrawable loginAnim;
	/**
	 * Set in initView from whether a stored username exists; doLogin uses it to choose between the
	 * field text and savedUsername.
	 */
	boolean hasSavedUsername;
	/**
	 * Read only in doLogin and never assigned in this class, so it stays false unless set from
	 * outside.
	 */
	boolean usesSavedUsername;
	/**
	 * Holds the decoded, unmasked stored name, while etUsername shows only the masked form.
	 */
	String savedUsername;
	public final String usernameKey = "username";
	public final String loginPath = "login.do";
	public final String loginPath2 = "login2.do";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_login"), null);
		initView();
		return rootView;
	}

	private void initView() {
		btnRegister = (Button) rootView.findViewById(activity.getId("btn_register"));
		btnLogin = (Button) rootView.findViewById(activity.getId("btn_login"));
		btnRegister.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		activity.setControlBg(btnRegister);
		activity.setControlBg(btnLogin);
		ivHeadBack = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		ivHeadBack.setOnClickListener(this);
		rootView.findViewById(activity.getId("iv_head_home")).setVisibility(View.GONE);
		tvHeadTitle = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		tvHeadTitle.setText("登录");
		etUsername = (EditText) rootView.findViewById(activity.getId("et_username"));
		pePassword = (PEEditText) rootView.findViewById(activity.getId("peet_password"));
		pePassword.initialize(EditTextAttrFactory.createPasswordAttrs("login_password"), activity);
		etVerifyCode = (EditText) rootView.findViewById(activity.getId("et_verify_code"));
		cbRememberUsername = (CheckBox) rootView.findViewById(activity.getId("cb_remember_username"));
		// The checkbox drawable is built from two images, user_no and user_yes, through
		// ImageUtil's radio-button helper.
		cbRememberUsername.setButtonDrawable(ImageUtil.getInstance().getRadioButtonBg(getResources().getDrawable(activity.getDrawableId("user_no")), getResources().getDrawable(activity.getDrawableId("user_yes"))));
		ivVerify = (ImageView) rootView.findViewById(activity.getId("iv_verify"));
		ivVerify.setOnClickListener(this);
		tvRetrievePassword = (TextView) rootView.findViewById(activity.getId("tv_retrieve_password"));
		tvRetrievePassword.setOnClickListener(this);
		rootView.setBackgroundColor(Color.TRANSPARENT);
		String username = activity.sharedPreUtil.getString(usernameKey);
		if (TextUtils.isEmpty(username)) {
			hasSavedUsername = false;
			cbRememberUsername.setChecked(false);
		} else {
			hasSavedUsername = true;
			cbRememberUsername.setChecked(true);
			// The stored value is Base64 text, and this code assumes it decodes to at least one
			// character, because charAt(0) follows.
			savedUsername = Base64Util.decipheringB64(username);
			String firstChar = String.valueOf(savedUsername.charAt(0));
			// Masking depends on the first character and the length. For example, an 11-character
			// name starting with a digit uses maskString(s, 3, 4), an 18-character one uses (4,
			// 4), and "alice01" starts with a letter and uses (3, 3).
			if (!firstChar.matches("[a-zA-Z]")) {
				if (savedUsername.length() == 11) {
					username = CommonUtil.maskString(savedUsername, 3, 4);
				} else {
					username = CommonUtil.maskString(savedUsername, 4, 4);
				}
			} else {
				username = CommonUtil.maskString(savedUsername, 3, 3);
			}
			etUsername.setText(username);
			// Places the cursor after the masked text.
			etUsername.setSelection(username.length());
		}
		etUsername.addTextChangedListener(new LoginInputWatcher(this));
		ivIcon = (ImageView) rootView.findViewById(activity.getId("iv_icon_login"));
		ivIcon.setImageResource(activity.getDrawableId("anim_login"));
		loginAnim = (AnimationDrawable) ivIcon.getDrawable();
		// The login animation runs until onDestroyView stops it.
		loginAnim.start();
	}

	private boolean checkInput() {
		boolean valid = false;
		String username = etUsername.getText().toString();
		String verifyCode = etVerifyCode.getText().toString();
		// The checks run in a fixed order (empty username, empty password, password format, then
		// captcha only when needed), and only the first failure is shown.
		if (TextUtils.isEmpty(username)) {
			AlertUtil.ShowHintDialog(activity, "用户名不能为空", null);
		} else if (pePassword.validity_check() == -1) {
			AlertUtil.ShowHintDialog(activity, "登录密码不能为空", null);
		} else if (pePassword.getContentType() != 3) {
			AlertUtil.ShowHintDialog(activity, "登录密码为字母+数字，6至16位", null);
		} else if (needVerifyCode) {
			if ("".equals(verifyCode)) {
				AlertUtil.ShowHintDialog(activity, "验证码不能为空", null);
			} else {
				valid = true;
			}
		} else {
			valid = true;
		}
		return valid;
	}

	private void verifyAndRequestTimestamp() {
		if (checkInput()) {
			HashMap<String, String> params = CommonUtil.defaultLoginParams();
			NetRequestHelper.sendPostRequest(activity, "Timestamp.do", params, true,
					false, new LoginTimestampCallback(this));
		}
	}

	final void doLogin(String timestamp) {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		// The public key must be set before getValue below, because the Password value is derived
		// from it and the timestamp.
		pePassword.setPublicKey(HomeUiConfig.encodedPayload);
		String loginId = etUsername.getText().toString();
		String path = "";
		// With a stored name, the typed text is sent only if usesSavedUsername is true. Otherwise
		// the decoded savedUsername is sent, because initView left masked text in the field.
		// Without a stored name, the typed text is always used.
		if (hasSavedUsername) {
			if (usesSavedUsername) {
				params.put("LoginId", Base64.encode(loginId.getBytes()));
			} else {
				params.put("LoginId", Base64.encode(savedUsername.getBytes()));
			}
		} else {
			params.put("LoginId", Base64.encode(loginId.getBytes()));
		}
		params.put("Password", pePassword.getValue(timestamp));
		// The captcha request and its path stay coupled: login.do always carries _vTokenName, and
		// login2.do never does.
		if (needVerifyCode) {
			String vTokenName = etVerifyCode.getText().toString();
			params.put("_vTokenName", vTokenName);
			path = "login.do";
		} else {
			path = "login2.do";
		}
		NetRequestHelper.sendPostRequest(activity, path, params, false, true, new LoginCallback(this));
	}

	final void saveDeviceInfo() {
		// The MobilePhone and AccountNo keys written here are the ones LogOffFragment reads back.
		activity.sharedPreUtil.setString("CifName", NApplication.userName);
		activity.sharedPreUtil.setString("MobilePhone", NApplication.mobilePhone);
		activity.sharedPreUtil.setString("idNo", NApplication.identityNo);
		activity.sharedPreUtil.setString("AccountNo", NApplication.eAcctNo);
	}

	public void refreshVerifyCode() {
		// Clears the old answer so it cannot be submitted against the new image.
		etVerifyCode.setText("");
		Network.getInstance(activity).requestPostBitmapAsyn(Constant.Ip + "GenTokenImg.do", "post_bitmap", null, new LoginCaptchaCallback(this));
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String key, String desc, ObserverCallback callback) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pePassword.onDestroy();
		loginAnim.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back closes this fragment and consumes the event; every other key goes to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.d("LoginFragment", "onKeyDown");
			finishFragment();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("iv_head_back")) {
			finishFragment();
		}
		if (v.getId() == activity.getId("btn_login")) {
			verifyAndRequestTimestamp();
		}
		if (v.getId() == activity.getId("btn_register")) {
			Controller.startAction(activity, "F", "Auth_RegisterFirst", "", null);
		}
		if (v.getId() == activity.getId("iv_verify")) {
			refreshVerifyCode();
		}
		if (v.getId() == activity.getId("tv_retrieve_password")) {
			Controller.startAction(activity, "F", "Auth_RetrievePassword", "", null);
		}
	}
}
