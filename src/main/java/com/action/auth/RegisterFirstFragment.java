/*
 * Runs the registration form, which collects name, ID, ID expiry date, phone, email, referrer,
 * username, address, occupation and two login passwords. initViews wires up the views, builds the
 * date picker and sends DutyQry.do, and fillWorkSpinner loads the occupation list into the work
 * spinner. The verify button sends an SMS code request and starts a 60-second resend timer. Submit
 * runs validateInput and then a Timestamp.do request. submitRegister takes a nonce and posts every
 * field to Register.do.
 */
package com.action.auth;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.SmsTimer;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.model.SpinnerItem;
import com.lansabex.ui.adapter.SpinnerItemAdapter;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 * */
public class RegisterFirstFragment extends BaseFragment implements
		View.OnClickListener {
	EditText nameEdit; // 姓名输入框
	EditText idNoEdit; // 证件号码输入框
	EditText idExpiryEdit; // 证件有效期输入框
	private EditText phoneEdit; // 手机号输入框
	private EditText emailEdit; // 电子邮箱输入框
	private EditText referrerEdit; // 推荐人输入框
	EditText usernameEdit; // 用户名输入框
	PEEditText loginPwdEdit; // 登录密码输入框
	PEEditText confirmPwdEdit; // 确认密码输入框
	EditText verifyCodeEdit; // 验证码输入框
	private EditText addressEdit; // 常住地址输入框
	private ImageView backImage; // 返回图标
	private TextView titleText; // 标题
	private Spinner certTypeSpinner; // 证件类型
	private Spinner workSpinner; // 职业选择
	View rootView; // 主布局View
	Button verifyButton; // 获取验证码按钮
	private DatePickerDialog datePicker; // 日期选择框
	TextView verifyPromptText; // 获取验证码提示语
	/**
	 * Created in initViews, and stopped and set to null in onDestroyView.
	 */
	SmsTimer smsTimer; // 获取验证码倒计时器
	private ScrollView scrollView; // 滚动视图

	@SuppressWarnings("unchecked")
	void submitRegister(String nounce) {
		// The public key is set on both password boxes before getValue(nounce) reads them.
		loginPwdEdit.setPublicKey(HomeUiConfig.encodedPayload);
		confirmPwdEdit.setPublicKey(HomeUiConfig.encodedPayload);
		Map<String, String> map = CommonUtil.defaultLoginParams();
		// The person's name goes under UserId, and the chosen username under LoginUserId.
		map.put("UserId", nameEdit.getText().toString()); // 姓名
		map.put("Password", loginPwdEdit.getValue(nounce)); // 密码
		map.put("ConfirmPassword", confirmPwdEdit.getValue(nounce)); // 确认密码
		map.put("IdNo", idNoEdit.getText().toString()); // 证件号
		map.put("ReferrNo", referrerEdit.getText().toString());// 推荐人
		map.put("LoginUserId", usernameEdit.getText().toString()); // 登录用户名
		map.put("Addr", addressEdit.getText().toString()); // 常住地址
		// On the submit path validateInput has already checked that a SpinnerItem is selected and
		// that its code is not empty.
		map.put("UserDuty", ((SpinnerItem) workSpinner.getSelectedItem()).
				getCode()); // 职业
		map.put("IdInvalidateDate", idExpiryEdit.getText().toString()); // 证件有效期
		map.put("_pTokenName", verifyCodeEdit.getText().toString()); // 短信验证码
		map.put("MobilePhone", phoneEdit.getText().toString()); // 手机号
		map.put("TransCode", "Register");
		map.put("Email", emailEdit.getText().toString());
		// Always registers at customer level "1".
		map.put("CustRegistLevel", "1");
		NetRequestHelper.sendPostRequest(activity, "Register.do", map, false,
				true, new RegisterFirstSubmitCallback(this));
	}
	
	/**
	 * 初始化职业列表选择框
	 * 
	 */
	void fillWorkSpinner(ArrayList<SpinnerItem> items) {
		// Each call replaces the spinner's adapter with one built from the given items.
		SpinnerItemAdapter adapter = new SpinnerItemAdapter(activity,
				activity.getLayoutId("spinner_simple_item"), items);
		workSpinner.setAdapter(adapter);
	}
	
	@SuppressWarnings("unchecked")
	private void loadDutyList() {
		HashMap<String, String> map = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "DutyQry.do", map, true, true,
				new RegisterDutyListCallback(this));
	}

	/**
	 * Opens on today's date, and Calendar.MONTH is zero-based, which is what DatePickerDialog
	 * expects.
	 */
	private void initDatePicker() {
		int year, month, day;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		datePicker = new DatePickerDialog(activity,
				new RegisterDateSetListener(this), year, month, day);
	}

	/**
	 * 数据输入有效性判断
	 * */
	private boolean validateInput() {
		// Checks the fields in a fixed order and stops at the first failure, so only one hint
		// dialog is shown per attempt.
		if (nameEdit.getText() == null || "".equals(nameEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入姓名", null); // 姓名不能为空
			return false;
		} else if (idNoEdit.getText() == null
				|| "".equals(idNoEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入身份证号码", null); // 证件号码不能为空
			return false;
		} else if (idNoEdit.getText().toString().length() != 18) {
			AlertUtil.ShowHintDialog(activity, "请输入18位身份证号码", null); // 证件号码位数
			return false;
		} else if (TextUtils.isEmpty(idExpiryEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请选择身份证有效期", null); // 证件有效期不能为空
			return false;
		} else if (phoneEdit.getText() == null
				|| "".equals((phoneEdit.getText() == null ? "" : phoneEdit
						.getText().toString()))) {
			AlertUtil.ShowHintDialog(activity, "请输入手机号", null); // 手机号不能为空
			return false;
		} else if (emailEdit.getText() == null
				|| "".equals(emailEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入电子邮箱", null); // 电子邮箱不能为空
			return false;
		} else if (usernameEdit.getText() == null
				|| "".equals(usernameEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入用户名", null); // 用户名不能为空
			return false;
		} else if (loginPwdEdit.validity_check() == -1) {
			AlertUtil.ShowHintDialog(activity, "请输入登录密码", null); // 密码不能为空
			return false;
		} else if (confirmPwdEdit.validity_check() == -1) {
			AlertUtil.ShowHintDialog(activity, "请确认登录密码", null); // 确认密码不能为空
			return false;
		} else if (!loginPwdEdit.getHash().equals(confirmPwdEdit.getHash())) {
			AlertUtil.ShowHintDialog(activity, "前后登录密码不一致", null); // 前后密码不一致
			return false;
		} else if (phoneEdit.getText().toString().length() < 11) {
			AlertUtil.ShowHintDialog(activity, "请输入11位手机号", null); // 手机号位数
			return false;
		} else if (verifyCodeEdit.getText() == null
				|| "".equals(verifyCodeEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入短信验证码", null); // 验证码不能为空
			return false;
		} else if (addressEdit.getText() == null
				|| "".equals(addressEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入常住地址", null); // 常住地址
			return false;
		} else if (workSpinner.getSelectedItem() == null
				|| "".equals(((SpinnerItem) workSpinner
						.getSelectedItem()).getCode())) {
			AlertUtil.ShowHintDialog(activity, "请选择职业", null); // 职业
			return false;
		}
		return true;
	}
	
	/**
	 * 请求当前时间码
	 * */
	private void requestTimestamp() {
		// The timestamp request is sent only after every field has passed validation.
		if (validateInput()) {
			Map<String, String> map = CommonUtil.defaultLoginParams();
			NetRequestHelper.sendPostRequest(activity, "Timestamp.do", map, true,
					false, new RegisterFirstContentCallback(this));
		}
	}
	
	/**
	 * 获取短信验证码事件处理
	 * */
	public void sendSmsCode() {
		// Only emptiness is checked here, not the 11-digit length that submit requires.
		if (phoneEdit.getText() == null
				|| "".equals(phoneEdit.getText().toString())) { // 不能为空
			AlertUtil.ShowHintDialog(activity, "请输入手机号", null);
		} else {
			String phoneStr = phoneEdit.getText().toString();
			// The countdown starts before the request is sent, which blocks repeat taps for 60
			// seconds.
			smsTimer.start(); // 启动定时器
			verifyCodeEdit.requestFocus();
			Map<String, String> map = CommonUtil.defaultLoginParams();
			map.put("MobilePhone", phoneStr);
			map.put("TransCode", "Register");
			NetRequestHelper.sendPostRequest(activity, "GenPhoneTokenForPublicForNJ.do", map,
					false, false, new RegisterFirstVerifyCallback(this));
		}
	}
	
	/**
	 * 初始化所有界面数据
	 * */
	public void initViews(View rootView) {
		// The parameter is the view just inflated in onCreateView, which is the same object as the
		// field.
		scrollView = (ScrollView) rootView.findViewById(activity.getId("scrollView"));
		verifyPromptText = (TextView) rootView
				.findViewById(activity.getId("tv_verify_prompt"));
		nameEdit = (EditText) rootView.findViewById(activity.getId("et_client_name"));
		idNoEdit = (EditText) rootView.findViewById(activity.getId("et_certificate_num"));
		phoneEdit = (EditText) rootView.findViewById(activity.getId("et_phonenumber"));
		emailEdit = (EditText) rootView.findViewById(activity.getId("et_email"));
		referrerEdit = (EditText) rootView.findViewById(activity.getId("et_tuijianren"));
		usernameEdit = (EditText) rootView.findViewById(activity.getId("et_username"));
		verifyCodeEdit = (EditText) rootView.findViewById(activity.getId("et_verify_info"));
		certTypeSpinner = (Spinner) rootView.findViewById(activity.getId("spin_certificate_type"));
		workSpinner = (Spinner) rootView.findViewById(activity.getId("spin_work"));
		loginPwdEdit = (PEEditText) rootView.findViewById(activity.getId("login_password1"));
		confirmPwdEdit = (PEEditText) rootView.findViewById(activity.getId("login_password2"));
		// Both password boxes must be initialized before validateInput calls validity_check or
		// getHash on them.
		loginPwdEdit.initialize(EditTextAttrFactory.createPasswordAttrs("login1"), activity);
		confirmPwdEdit.initialize(EditTextAttrFactory.createPasswordAttrs("login2"), activity);
		verifyButton = (Button) rootView.findViewById(activity.getId("btn_verify"));
		verifyButton.setOnClickListener(this);
		addressEdit = (EditText) rootView.findViewById(activity.getId("et_addr"));
		idExpiryEdit = (EditText) rootView.findViewById(activity.getId("et_certificate_date"));
		// Tapping the expiry field opens the date picker through onClick.
		idExpiryEdit.setOnClickListener(this);
		backImage = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleText.setText("注册");
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(
				new RegisterFirstCloseListener(this));
		backImage.setOnClickListener(this);
		rootView.findViewById(activity.getId("btn_submit")).setOnClickListener(this);
		// 60000 ms total with 1000 ms ticks, giving 60 ticks on verifyButton.
		smsTimer = new RegisterFirstResendTimer(this, 60000, 1000, verifyButton);
		initDatePicker();
		// The picker is built before this call, so it exists before any click on the expiry field
		// can reach onClick.
		loadDutyList();
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String id,
			String params, ObserverCallback callback) {

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == activity.getId("btn_submit")) { // 获取时间码进行提交操作
			requestTimestamp();
		}
		if (view.getId() == activity.getId("btn_verify")) {
			sendSmsCode();
		}
		if (view.getId() == activity.getId("iv_head_back")) {
			// Back finishes the whole host activity, not just this fragment.
			activity.finish();
		}
		if (view.getId() == activity.getId("et_certificate_date")) {
			datePicker.show(); // 日期选择器
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_register_1"), null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases both password boxes and stops the resend timer.
		loginPwdEdit.onDestroy();
		confirmPwdEdit.onDestroy();
		smsTimer.stop();
		smsTimer = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is passed to the base class unchanged.
		return super.onKeyDown(keyCode, event);
	}
}
