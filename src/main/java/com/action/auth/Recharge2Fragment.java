/*
 * Shows the second recharge screen, which confirms a payment built from the JSON that the previous
 * screen passed in its arguments. initViews finds the views, and bindData parses "data" into
 * bankInfo and the optional "response" into responseInfo, chooses the cross-bank or in-bank rows
 * and sends a token request. The verify button starts the 60-second resend timer and asks for an
 * SMS code. Confirm runs validateInput and then a Timestamp.do request. submitTransfer takes a
 * nonce and posts either UnionPayGethering.do or TransferIn.do with bankInfo merged in.
 */
package com.action.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.SmsTimer;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值2界面
 * */
public class Recharge2Fragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Inflated in onCreateView before initViews runs, because every findViewById call below goes
	 * through it.
	 */
	View rootView; // 主布局View
	private TextView titleText; // 标题文字
	private ImageView backImage; // 返回图标
	private TextView payeeAcnoText; // 收款卡号
	private TextView payerAcnoText; // 付款卡号
	private TextView payerNameText; // 持卡人名称
	private TextView transMoneyText; // 交易金额（小写）
	private TextView transMoneyCapsText; // 交易金额（大写）
	private PEEditText transPwdEdit; // 交易密码输入框
	private TextView phoneText; // 手机号码
	Button verifyButton; // 获取验证码按钮
	EditText verifyInfoEdit; // 验证信息输入框
	private Button confirmButton; // 确定按钮
	private LinearLayout transPasswordLayout; // 交易密码行
	private LinearLayout phoneLayout; // 手机号行
	/**
	 * Created in bindData on each view creation, and stopped and set to null in onDestroyView.
	 */
	SmsTimer smsTimer; // 重发Sms验证码的计时器
	TextView verifyPromptText; // 获取验证码的提示语
	private Bundle arguments; // 取上一个界面传的包裹
	/**
	 * Empty when the arguments have no "data" key, and then bindData leaves bankInfo and the views
	 * unfilled.
	 */
	private String dataJson; // 上一界面传入的充值数据
	private String responseJson; // 上一界面传入的response内容，他行银联充值时一并提交
	/**
	 * Replaced wholesale by bindData, and its BankFlag value ("Cross" or not) decides both the
	 * displayed rows and the submit branch.
	 */
	HashMap<String, String> bankInfo = new HashMap<String, String>(); // dataJson转换为map
	/**
	 * Merged into the submit parameters only for a cross-bank recharge whose CrossWay is UNIONPAY.
	 */
	private HashMap<String, String> responseInfo = new HashMap<String, String>(); // responseJson转换为map

    /**
     * 提交充值
     * */
	@SuppressWarnings("unchecked")
	final void submitTransfer(String nounce){
		// The public key must be set before getValue(nounce) reads the encrypted password in the
		// in-bank branch below.
		transPwdEdit.setPublicKey(HomeUiConfig.encodedPayload);
		HashMap<String, String> map = CommonUtil.defaultLoginParams();
		String action = "";
		if ("Cross".equals(bankInfo.get("BankFlag"))) {// 他行充值
			if ("UNIONPAY".equals(bankInfo.get("CrossWay"))) {
				// Added before bankInfo, so where both maps share a key, bankInfo's value wins at
				// the putAll below.
				map.putAll(responseInfo);
				action = "UnionPayGethering.do";
			} else if ("EBANK".equals(bankInfo.get("CrossWay"))){
			}
		} else { // 本行充值
			// Only the in-bank path sends the transaction password, which matches validateInput
			// checking the password only for in-bank.
			map.put("TrsPassword", transPwdEdit.getValue(nounce));
			action = "TransferIn.do";
		}
		// Goes after the branch entries and overrides any same-named login or response keys, while
		// TransCode and _pTokenName, put afterwards, override bankInfo.
		map.putAll(bankInfo);
		map.put("TransCode", "TransferIn");
		// The SMS code the user typed is sent under the _pTokenName key.
		map.put("_pTokenName", verifyInfoEdit.getText().toString());
		NetRequestHelper.sendPostRequest(activity, action, map, false, true,
				new Recharge2SubmitCallback(this));
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("unchecked")
	private void initViews() {
		// getString falls back to "" when a key is absent, so both JSON fields are non-null
		// afterwards.
		arguments = getArguments();
		dataJson = arguments.getString("data", "");
		responseJson = arguments.getString("response", "");
		payeeAcnoText = (TextView) rootView
				.findViewById(activity.getId("tv_payee_acno"));
		payerAcnoText = (TextView) rootView
				.findViewById(activity.getId("tv_payer_acno"));
		payerNameText = (TextView) rootView
				.findViewById(activity.getId("tv_payer_name"));
		transMoneyText = (TextView) rootView
				.findViewById(activity.getId("tv_trans_money"));
		transMoneyCapsText = (TextView) rootView
				.findViewById(activity.getId("tv_trans_money_daxie"));
		transPwdEdit = (PEEditText) rootView
				.findViewById(activity.getId("pe_trans_pwd"));
		verifyPromptText = (TextView) rootView
				.findViewById(activity.getId("tv_verify_prompt"));
		// The password box must be initialized before validity_check or getValue are used on it.
		transPwdEdit.initialize(
				EditTextAttrFactory.createPinAttrs("recharge_pwd"), activity);
        // 手机号
        phoneText = (TextView) rootView.findViewById(activity.getId("tv_phone"));
		verifyInfoEdit = (EditText) rootView
				.findViewById(activity.getId("et_verify_info"));
		verifyButton = (Button) rootView
				.findViewById(activity.getId("btn_verify"));
		verifyButton.setOnClickListener(this);
		titleText = (TextView) rootView
				.findViewById(activity.getId("tv_head_title"));
		titleText.setText("充值");
		// The home icon has its own listener, while back, confirm and verify all go through
		// onClick.
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(
				new Recharge2CloseListener(this));
		confirmButton = (Button) rootView
				.findViewById(activity.getId("btn_confirm"));
		confirmButton.setOnClickListener(this);
		transPasswordLayout = (LinearLayout) rootView
				.findViewById(activity.getId("ll_trans_password"));
		phoneLayout = (LinearLayout) rootView
				.findViewById(activity.getId("ll_phone"));
		backImage = (ImageView) rootView
				.findViewById(activity.getId("iv_head_back"));
		backImage.setOnClickListener(this);
		// 绑定数据
		bindData();
	}

	/**
	 * The two branches read different key names for the same fields, for example TrsAmount and
	 * PayeeAcctNo for cross-bank versus Amount and PayeeAcNo for in-bank. An amount string "100.5"
	 * parses to 100.5 and is shown as formatAmount(100.5) followed by " 元".
	 */
	private void bindData() {
		if (!TextUtils.isEmpty(dataJson)) {
			try {
				bankInfo = CommonUtil.jsonObjectToMap(new JSONObject(
						dataJson));
				if ("Cross".equals(bankInfo.get("BankFlag"))) { // 他行充值
					phoneLayout.setVisibility(View.VISIBLE);
					Double money = Double.parseDouble(bankInfo.get("TrsAmount"));
					// 收款卡号
					payeeAcnoText.setText(bankInfo.get("PayeeAcctNo"));
					// 付款卡号
					payerAcnoText.setText(bankInfo.get("PayerAcctNo"));
					// 持卡人名称
					payerNameText.setText(bankInfo.get("PayerAcctName"));
					// 交易金额
					transMoneyText.setText(CommonUtil.formatAmount(money) + " 元");
					// 手机号
					phoneText.setText(bankInfo.get("MobilePhone"));
				} else { // 本行充值
					// This branch covers every BankFlag other than "Cross", and it shows the
					// password row instead of the phone row.
					transPasswordLayout.setVisibility(View.VISIBLE);
					Double money = Double.parseDouble(bankInfo.get("Amount"));
					// 收款卡号
					payeeAcnoText.setText(bankInfo.get("PayeeAcNo"));
					// 付款卡号
					payerAcnoText.setText(bankInfo.get("PayerAcNo"));
					// 持卡人名称
					payerNameText.setText(bankInfo.get("PayerName"));
					// 交易金额
					transMoneyText.setText(CommonUtil.formatAmount(money) + " 元");
				}
				// Both branches read the written-out amount from the same key.
				transMoneyCapsText.setText(bankInfo.get("amount_daxie"));
			} catch (JSONException e) {
				// When the JSON fails to parse, bankInfo keeps its previous contents and the views
				// stay unfilled.
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(responseJson)) { // 上一界面传入的response内容
			try {
				// The response is parsed as a JSON array, not an object, before it becomes a map.
				responseInfo = CommonUtil.jsonArrayToMap(new JSONArray(responseJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 60000 ms total with 1000 ms ticks, giving 60 ticks on verifyButton, and the timer is
		// created even when dataJson was empty.
		smsTimer = new ResendCodeTimer(this, 60000, 1000, verifyButton);
		// 请求token
		requestToken();
	}

	/**
	 * 校验输入后请求时间戳
	 * */
	private void requestTimestamp() {
		// Nothing is sent when validation fails, because validateInput has already shown the hint
		// dialog.
		if (validateInput()) {// 验证输入信息
			Map<String, String> data = CommonUtil.defaultLoginParams();
			NetRequestHelper.sendPostRequest(activity, "Timestamp.do", data, true,
					false, new Recharge2ContentCallback(this));
		}
	}

	/**
	 * 请求token
	 * */
	final void requestToken() {
		// Runs on every view creation, from bindData.
		Map<String, String> map = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "GenToken.do", map, true, true,
				new TokenNameCallback(this));
	}

	/**
	 * 验证输入信息
	 * 
	 * @return true:前端校验通过，请求服务器 false:验证未通过
	 * */
	private boolean validateInput() {
		// Only BankFlag "Inner" requires the password, and a check result of -1 fails. The
		// password is checked before the SMS code, so only the first failing hint is shown.
		if ("Inner".equals(bankInfo.get("BankFlag")) // 本行充值才需要输入交易密码
				&& transPwdEdit.validity_check() == -1) {
			AlertUtil.ShowHintDialog(activity,
					"请输入绑定卡交易密码", null);
		} else if (verifyInfoEdit.getText() == null
				|| "".equals(verifyInfoEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入短信验证码", null);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * The phone number comes from bankInfo, and the countdown starts before the request is sent.
	 */
	public void sendSmsCode() { // 获取短信验证码
		smsTimer.start();
		verifyInfoEdit.requestFocus();
		Map<String, String> map = CommonUtil.defaultLoginParams();
		map.put("TransCode", "TransferIn");
		// 注意：这里的手机号不是UI输入的，而是取自上一界面传入的数据
		map.put("MobilePhone", bankInfo.get("MobilePhone"));
		NetRequestHelper.sendPostRequest(activity,
				"GenPhoneTokenForPublicForTransfer.do", map, false, false,
				new Recharge2VerifyPromptCallback(this));
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String id,
			String params, ObserverCallback callback) {

	}

	@Override
	public void onClick(View view) {
		// The checks are independent ifs that compare the clicked id with resource ids resolved by
		// name.
		if (view.getId() == activity.getId("btn_verify")) { // 发送短信验证码
			sendSmsCode();
		}
		if (view.getId() == activity.getId("iv_head_back")) {
			finishFragment();
		}
		if (view.getId() == activity.getId("btn_confirm")) { // 提交充值操作
			requestTimestamp();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so initViews must follow before the view is returned.
		rootView = inflater.inflate(activity.getLayoutId("auth_recharge2"), null);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the password box and stops the timer, and bindData creates a new timer the next
		// time the view is created.
		transPwdEdit.onDestroy();
		smsTimer.stop();
		smsTimer = null;
	}

}
