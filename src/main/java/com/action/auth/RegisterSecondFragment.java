/*
 * Runs the second step of opening an electronic account. It shows the applicant's name and ID
 * number and lets the user pick the opening bank's city and then a branch from two spinners. The
 * user also enters a card number and sets passwords before the registration is posted. initViews
 * starts two requests right away: GenToken.do and the city list. Picking a city reaches
 * queryPayeeBankList through RegisterSecondCitySelectListener, and each request's callback object
 * is built holding this fragment. Submitting runs validateInput and then asks Timestamp.do for a
 * timestamp. submitRegister takes a timestamp string, validates again, sets the public key on the
 * password fields, builds each password value from that timestamp, and posts to
 * RegisterAfterLogin.do or RelaAcctRegister.do depending on Constant.isLogin.
 */
package com.action.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.model.SpinnerItem;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 电子账户开户 -- 填写基本信息
 */
@SuppressLint("NewApi")
public class RegisterSecondFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Secure input fields: the withdrawal password, which is required only when bankInnerFlag is
	 * "1", and the trade password entered twice. onDestroyView releases all three.
	 */
	PEEditText innerCardPassword,tradePassword2, tradePassword1;
	/**
	 * Backing lists for the two spinners. The adapters are built on these same list objects, so
	 * the hint entry added in setupCitySpinner and setupSiteSpinner sits in these lists too.
	 */
	ArrayList<SpinnerItem> cityList, siteList;
	private ArrayAdapter<SpinnerItem> cityAdapter;
	ArrayAdapter<SpinnerItem> siteAdapter;
	private TextView tvClientName, tvCertificateNum, tvHeadTitle, tvProtocol;
	TextView tvOpenBank, tvConfirmCardNo;
	private EditText etCardNo;
	private Spinner citySpinner;
	Spinner siteSpinner;
	LinearLayout llQukuan;
	private LinearLayout llContent;
	private ImageView ivHeadBack;
	private Bundle arguments;
	private CheckBox agreementCheckBox;
	View rootView;

	/**
	 * Sent by submitRegister as PayeeBankId and PayeeBankName. No method in this class assigns
	 * them, so they stay null unless another class in the package sets them.
	 */
	String payeeBankId,payeeBankName;
	/**
	 * Sent as _tokenName with the registration. No method in this class assigns it, so it is null
	 * unless another class in the package sets it.
	 */
	String tokenName;
	/**
	 * A value of "1" makes the withdrawal password required and sends BankInner=1 with
	 * InnerCardPassword. A value of "0" sends BankInner=0. Any other value, including this empty
	 * default, sends no BankInner field at all.
	 */
	String bankInnerFlag = "";
	boolean ready;

	//按钮监听
	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("btn_submit")) {
			// Submission takes two steps, local checks and then a timestamp request, so nothing is
			// posted when validation fails.
			fetchTimestampAndSubmit();
		}
		if (v.getId() == activity.getId("iv_head_back")) {
			// When logged in, an empty-string result is handed back before the fragment closes,
			// the same as the hardware back key does in onKeyDown.
			if (Constant.isLogin)
				forResult("");
			finishFragment();
		}
		if (v.getId() == activity.getId("tv_protocal")) {
			// Only opens the agreement screen. Whether the agreement checkbox is ticked is still
			// checked separately in validateInput.
			Controller.startAction(activity, "F", "Auth_RegisterProtocal", "", null);
		}
	}

	/**
	 * Treats the hardware back key like the header back arrow and returns true so the base class
	 * does not handle it as well. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//点击手机后退按钮触发的事件
			if (Constant.isLogin) {
				forResult("");
			}
			finishFragment();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_register_2"), null);
		// initViews needs rootView already inflated. It also starts the token and city-list
		// requests, so both go out as soon as the view is created.
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Releases the three secure fields. Each one is assigned in initViews, which onCreateView
		// always runs.
		super.onDestroyView();
		tradePassword1.onDestroy();
		tradePassword2.onDestroy();
		innerCardPassword.onDestroy();
	}

	//初始化组件
	public void initViews(View rootView) {
		//获取传递的Bundle参数
		arguments = getArguments();

		//初始化组件
		tvClientName = (TextView) rootView.findViewById(activity.getId("tv_client_name"));
		// Every view must be looked up before the secure fields are initialized and before
		// populateUserInfo runs, because populateUserInfo sets adapters on citySpinner and
		// siteSpinner.
		tvCertificateNum = (TextView) rootView.findViewById(activity.getId("tv_certificate_num"));
		tvConfirmCardNo = (TextView) rootView.findViewById(activity.getId("tv_confirm_cardno"));
		tvOpenBank = (TextView) rootView.findViewById(activity.getId("tv_open_bank"));
		innerCardPassword = (PEEditText) rootView.findViewById(activity.getId("qukuan_password"));
		tradePassword1 = (PEEditText) rootView.findViewById(activity.getId("trade_password1"));
		tradePassword2 = (PEEditText) rootView.findViewById(activity.getId("trade_password2"));
		llQukuan = (LinearLayout)rootView.findViewById(activity.getId("ll_qukuan"));
		llContent = (LinearLayout)rootView.findViewById(activity.getId("ll_content"));
		llContent.setOnClickListener(this);

		//设置输入内容安全检测属性
		innerCardPassword.initialize(EditTextAttrFactory.createTradePasswordAttrs("qukuan"), activity);
		tradePassword1.initialize(EditTextAttrFactory.createTradePasswordAttrs("trade1"), activity);
		tradePassword2.initialize(EditTextAttrFactory.createTradePasswordAttrs("trade2"), activity);

		etCardNo = (EditText) rootView.findViewById(activity.getId("et_cardno"));
		// The watcher is given this fragment. queryBankInfo is package-visible, so helpers in this
		// package such as the watcher can call it.
		etCardNo.addTextChangedListener(new RegisterSecondCardNoWatcher(this));

		//同意平台使用协议
		agreementCheckBox = (CheckBox) rootView.findViewById(activity.getId("checkbox"));
		tvProtocol = (TextView) rootView.findViewById(activity.getId("tv_protocal"));
		tvProtocol.setOnClickListener(this);

		ivHeadBack = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		tvHeadTitle = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		tvHeadTitle.setText("注册");
		// The home icon uses its own listener instead of this fragment's onClick.
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new RegisterSecondCloseListener(this));
		ivHeadBack.setOnClickListener(this);

		rootView.findViewById(activity.getId("btn_submit")).setOnClickListener(this);
		citySpinner = (Spinner) rootView.findViewById(
				activity.getId("spin_open_bank_city"));
		// Both spinners are found before the city listener is attached. A city selection leads to
		// requestPayeeBankList, which asks for branches in that city.
		siteSpinner = (Spinner) rootView.findViewById(
				activity.getId("spin_open_banksite"));

		//设置开户行所在城市选择事件触发
		citySpinner.setOnItemSelectedListener(new RegisterSecondCitySelectListener(this));

		//获取TOKEN
		fetchToken();
		//填充用户信息
		populateUserInfo();
	}

	/**
	 * Empty: this fragment does nothing with notices from the activity.
	 */
	@Override
	public void noticeReceiver(BaseActivity activity, String action,
							   String data, ObserverCallback callback) {
		
	}

	//供城市选择监听查询开户行网点
	static void requestPayeeBankList(RegisterSecondFragment fragment, String cityCode) {
		// This static wrapper lets RegisterSecondCitySelectListener reach the private branch query.
		fragment.queryPayeeBankList(cityCode);
	}

	//填充个人信息
	private void populateUserInfo() {
		// Logged-in users see CifName and idNo from shared preferences. Otherwise the UserId and
		// IdNo arguments are shown, defaulting to empty text. With no login and no arguments, both
		// views keep their layout text.
		if (Constant.isLogin) {// 已经登录
			tvClientName.setText(activity.sharedPreUtil.getString("CifName"));
			tvCertificateNum.setText(activity.sharedPreUtil.getString("idNo"));
		} else if (arguments != null) {// 若果没登录则判断intent（activity传过来的值）有没有值
			tvClientName.setText(arguments.getString("UserId", ""));
			tvCertificateNum.setText(arguments.getString("IdNo", ""));
		}

		//初始化 开户行 spinner
		cityList = new ArrayList<SpinnerItem>();
		// Fresh empty lists, so each spinner starts with only the hint entry.
		siteList = new ArrayList<SpinnerItem>();
		setupCitySpinner(cityList, true);
		setupSiteSpinner(siteList, true);
		//加载开户行 城市列表
		loadCityList();

	}

	/**
	 * Sends only the default login params. The response goes to RegisterSecondCityListCallback,
	 * which holds this fragment.
	 */
	private void loadCityList() {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();

		NetRequestHelper.sendPostRequest(activity, "CityListQueryForPublic.do",
				params, false, false, new RegisterSecondCityListCallback(this));

	}

	/**
	 *查询开户行点固信息
	 * */
	private void queryPayeeBankList(String cityCode) {
		// Receives the selected city's code through requestPayeeBankList. The branch-list response
		// goes to RegisterSecondSiteListCallback.
		Map<String,String> params = CommonUtil.defaultLoginParams();
		params.put("CityCode", cityCode);
		NetRequestHelper.sendPostRequest(activity,"queryPayeeBankList.do",
				params, false, false, new RegisterSecondSiteListCallback(this));
	}

	//初始化 开户行 spinner
	final void setupCitySpinner(ArrayList<SpinnerItem> allList, boolean needHint) {
		// The hint entry is appended to the end of allList, so it comes first only when the list
		// is empty, as it is for the lists from populateUserInfo. Passing false adds no hint.
		if (needHint) {
			allList.add(new SpinnerItem("请选择", "", ""));
		}
		// A new adapter is built and set on every call, so calling again with another list
		// replaces what the spinner shows.
		cityAdapter = new ArrayAdapter<SpinnerItem>(
				activity, activity.getLayoutId("spinner_simple_item"), allList);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
	}

	/**
	 * Works like setupCitySpinner, but for the branch spinner and siteAdapter.
	 */
	final void setupSiteSpinner(ArrayList<SpinnerItem> allList, boolean needHint) {
		if (needHint) {
			allList.add(new SpinnerItem("请选择", "", ""));
		}
		siteAdapter = new ArrayAdapter<SpinnerItem>(
				activity, activity.getLayoutId("spinner_simple_item"), allList);
		siteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		siteSpinner.setAdapter(siteAdapter);
	}

	/**
	 * Skips the request while the card field is empty. Otherwise it posts the whole typed number
	 * as AccountNo to queryBankInfo.do, and CardBinCallback handles the answer.
	 */
	final void queryBankInfo(){
		//先判断卡号有没有填写
		if (etCardNo.getText()!=null&&!"".equals(etCardNo.getText().toString())) {
			HashMap<String, String> params = CommonUtil.defaultLoginParams();

			params.put("AccountNo",etCardNo.getText().toString());
			NetRequestHelper.sendPostRequest(activity, "queryBankInfo.do",
					params, false, false, new CardBinCallback(this));
		}
	}

	// 校验通过后获取时间戳
	private void fetchTimestampAndSubmit() {

		// Validation comes first, so no timestamp is requested for bad input. The timestamp
		// response goes to RegisterSecondContentCallback.
		if (validateInput()) {
			HashMap<String, String> params = CommonUtil.defaultLoginParams();

			NetRequestHelper.sendPostRequest(activity,
					"Timestamp.do", params,
					true, false,
					new RegisterSecondContentCallback(this));
		}
	}

	/**
	 *输入第二次注册信息验证
	 */
	private boolean validateInput() {

		// The checks form an else-if chain, so only the first failure shows its hint before false
		// is returned. They run in this order: city, branch, branch value format, card number,
		// withdrawal password (only when bankInnerFlag is "1"), trade password, its confirmation,
		// matching hashes, agreement checkbox.
		boolean result = true;
		if (TextUtils.isEmpty(((SpinnerItem) citySpinner.getSelectedItem()).getValue()))
		{
			AlertUtil.ShowHintDialog(activity, "请选择开户行地区", null);
			result = false;
		}else if (TextUtils.isEmpty(((SpinnerItem) siteSpinner.getSelectedItem()).getValue()))
		{
			AlertUtil.ShowHintDialog(activity, "请选择开户行网点", null);
			result = false;
		} else if (((SpinnerItem) siteSpinner.getSelectedItem()).getValue().split("\\/").length < 2
				|| TextUtils.isEmpty(((SpinnerItem)
				siteSpinner.getSelectedItem()).getValue().split("\\/")[0])
				|| TextUtils.isEmpty(((SpinnerItem)
				siteSpinner.getSelectedItem()).getValue().split("\\/")[1]))
		{
			// Reached when the branch value, split on "/", has fewer than two parts or an empty
			// first or second part. For example, "X/Y" passes, while "X" and "/Y" fail. "X/" also
			// fails, because split drops trailing empty strings. submitRegister relies on this
			// check when it reads parts 0 and 1.
			AlertUtil.ShowHintDialog(activity, "您选择的网点有误，请重新选择", null);
			result = false;
		}else if (etCardNo.getText() == null || "".equals(etCardNo.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入银行卡号", null);
			result = false;
		} else if ("1".equals(bankInnerFlag) && (innerCardPassword.validity_check() == -1)) {
			AlertUtil.ShowHintDialog(activity, "请输入取款密码", null);
			result = false;
		} else if ( tradePassword1.validity_check() == -1) {
			AlertUtil.ShowHintDialog(activity, "请设置电子账户交易密码", null);
			result = false;
		} else if (tradePassword2.validity_check() == -1) {
			AlertUtil.ShowHintDialog(activity, "请确认电子账户交易密码", null);
			result = false;
		} else if (!tradePassword1.getHash().equals(
				tradePassword2.getHash())) {
			AlertUtil.ShowHintDialog(activity, "前后电子账户交易密码不一致", null);
			result = false;
		} else if (!agreementCheckBox.isChecked()) {
			AlertUtil.ShowHintDialog(activity, "请阅读《星河直销银行服务协议》并勾选", null);
			result = false;
		}

		return result;
	}

	final void submitRegister(String timestamp) {
		// The same checks run again as before the timestamp request. If any fails, nothing is
		// sent.
		if (validateInput()) {
			// The public key is set on all three password fields before getValue(timestamp) is called
			// on any of them.
			tradePassword1.setPublicKey(HomeUiConfig.encodedPayload);
			tradePassword2.setPublicKey(HomeUiConfig.encodedPayload);
			innerCardPassword.setPublicKey(HomeUiConfig.encodedPayload);

			HashMap<String, String> params = CommonUtil.defaultLoginParams();

			params.put("AcNo", etCardNo.getText().toString());
			params.put("PayeeBankId", payeeBankId);
			params.put("PayeeBankName", payeeBankName);
			// Both trade password values are built from the same timestamp that was passed in.
			params.put("EaccountTrsPwd", tradePassword1.getValue(timestamp));
			params.put("EaccountTrsPwdConfirm", tradePassword2.getValue(timestamp));

			// A branch value of "X/Y" gives OpenBranCode X and OpenBranName Y.
			params.put("OpenBranCode", ((SpinnerItem)
					siteSpinner.getSelectedItem())
					.getValue().split("\\/")[0]);
			params.put("OpenBranName", ((SpinnerItem)
					siteSpinner.getSelectedItem())
					.getValue().split("\\/")[1]);

			if ("1".equals(bankInnerFlag)) {
				params.put("BankInner", "1");
				params.put("InnerCardPassword", innerCardPassword.getValue(timestamp));
			} else if ("0".equals(bankInnerFlag)) {
				params.put("BankInner", "0");
			}

			String action;

			// Logged-in users post to RegisterAfterLogin.do without identity fields. Otherwise
			// RelaAcctRegister.do also gets LoginUserId, Seq (taken from CifSeq), UserId and IdNo
			// from the arguments, each defaulting to empty.
			if (Constant.isLogin) {// 已经登录
				action = "RegisterAfterLogin.do";

			} else {// 未登录
				action = "RelaAcctRegister.do";

				params.put("LoginUserId", arguments.getString("LoginUserId", ""));
				params.put("Seq", arguments.getString("CifSeq", ""));
				params.put("UserId", arguments.getString("UserId", ""));
				params.put("IdNo", arguments.getString("IdNo", ""));
			}
			params.put("_tokenName", tokenName);
			//执行注册操作
			NetRequestHelper.sendPostRequest(activity, action, params,
					false, true, new RegisterSecondCallback(this));
		}
	}

	/**
	 * Called from initViews. The response goes to RegisterSecondTokenCallback.
	 */
	final void fetchToken() {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity,
				"GenToken.do", params, true, true,
				new RegisterSecondTokenCallback(this));
	}

}
