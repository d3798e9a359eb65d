/*
 * Runs the electronic-account closing screen. Building the view wires the header, the PIN field
 * and the SMS button, and sends the token and bank-name requests straight away. The verify button
 * starts a 60-second countdown and asks the server to text a code. The next button checks that a
 * bank name has arrived and that the PIN field is usable, then requests a server timestamp.
 * submitAnnul posts the closing request to AnnulRes.do, using that timestamp to produce the PIN
 * value. Any values in bankName and tokenName at submit time are set outside this class, by code
 * that receives this fragment, such as its callbacks.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.SmsTimer;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;

public class LogOffFragment extends BaseFragment implements View.OnClickListener {

	View rootView;
	private ImageView ivHeadBack;
	private TextView tvHeadTitle;
	private TextView tvEcno;
	TextView tvOpenBank;
	private PEEditText transPwdEditText;
	private Button btnNext;
	TextView tvVerifyPrompt;
	Button btnVerify;
	EditText etVerifyInfo;
	SmsTimer smsTimer;
	String bankName;
	/**
	 * Starts as an empty string, so submitAnnul sends an empty _tokenName rather than null if
	 * nothing assigns it.
	 */
	String tokenName="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root element's layout params are not resolved
		// against any container.
		rootView = inflater.inflate(activity.getLayoutId("auth_log_off"), null);
		initView();
		return rootView;
	}

	private void initView() {
		ivHeadBack = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		tvHeadTitle = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		tvHeadTitle.setText("电子账户注销");
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new LogOffCloseClickListener(this));
		ivHeadBack.setOnClickListener(this);

		tvVerifyPrompt = (TextView) rootView.findViewById(activity.getId("tv_verify_prompt"));
		tvEcno = (TextView) rootView.findViewById(activity.getId("tv_ecno"));
		// AnnulRes.do receives the account number read back from this TextView, not straight from
		// preferences.
		tvEcno.setText(activity.sharedPreUtil.getString("AccountNo"));
		tvOpenBank = (TextView) rootView.findViewById(activity.getId("tv_open_bank"));
		etVerifyInfo = (EditText) rootView.findViewById(activity.getId("et_verify_info"));
		transPwdEditText = (PEEditText) rootView.findViewById(activity.getId("pe_trans_pwd"));
		// The PIN field must be initialised here before validity_check or getValue is called on
		// it.
		transPwdEditText.initialize(EditTextAttrFactory.createPinAttrs("logoff_pwd"), activity);
		btnVerify = (Button) rootView.findViewById(activity.getId("btn_verify"));
		btnVerify.setOnClickListener(this);
		btnNext = (Button) rootView.findViewById(activity.getId("btn_next"));
		btnNext.setOnClickListener(this);
		// 60 * 1000 ms total with 1000 ms ticks gives 60 ticks; the timer is handed btnVerify and
		// this fragment.
		smsTimer = new LogOffSmsTimer(this, 60 * 1000, 1000, btnVerify);
		// Both requests start together as soon as the view exists, and submission needs their
		// results to have arrived.
		requestToken();
		requestBankName();
	}

	/**
	 * 查询开户行（绑定卡所属银行），填入 bankName 与 tvOpenBank
	 */
	final void requestBankName() {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "RelaAcctUpdPre.do", params, false, false, new LogOffBankCallback(this));
	}

	private boolean checkInput() {
		boolean valid = false;
		// A null or empty bankName (the RelaAcctUpdPre.do reply has not filled it) blocks
		// submission with the bank-lookup-failed hint.
		if (bankName == null || "".equals(bankName)) {
			AlertUtil.ShowHintDialog(activity, "查询开户行失败", null);
			return valid;
		}
		// A validity_check result of -1 is the only PIN state rejected here.
		if (transPwdEditText.validity_check() == -1) {
			AlertUtil.ShowHintDialog(activity, "请确认电子账户交易密码", null);
			return valid;
		}
		valid = true;
		return valid;
	}

	private void verifyAndRequestTimestamp() {
		if (checkInput()) {
			HashMap<String, String> params = CommonUtil.defaultLoginParams();
			// Submission takes two round trips: the timestamp reply goes to LogOffContentCallback,
			// and only submitAnnul turns the PIN into a value with that timestamp.
			NetRequestHelper.sendPostRequest(activity, "Timestamp.do", params, true, false, new LogOffContentCallback(this));
		}
	}

	final void requestToken() {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "GenToken.do", params, true, true, new LogOffTokenCallback(this));
	}

	final void submitAnnul(String timestamp) {
		// The public key must be set before getValue, because the TrsPassword value is derived
		// from it together with the timestamp.
		transPwdEditText.setPublicKey(HomeUiConfig.encodedPayload);
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		params.put("AcNo", tvEcno.getText().toString());
		params.put("bindCardBankName", bankName);
		params.put("TrsPassword", transPwdEditText.getValue(timestamp));
		// The user's SMS code goes out as _pTokenName, while _tokenName carries tokenName.
		params.put("_pTokenName", etVerifyInfo.getText().toString());
		params.put("MobilePhone", activity.sharedPreUtil.getString("MobilePhone"));
		params.put("_tokenName", tokenName);
		NetRequestHelper.sendPostRequest(activity, "AnnulRes.do", params, false, true, new LogOffSubmitCallback(this));
	}

	/**
	 * 发送短信验证码
	 */
	public void requestSmsCode() {
		// The countdown starts before the request is sent, so it runs even if sending the SMS
		// fails.
		smsTimer.start();
		etVerifyInfo.requestFocus();
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		params.put("MobilePhone", activity.sharedPreUtil.getString("MobilePhone"));
		params.put("TransCode", "Annul");
		NetRequestHelper.sendPostRequest(activity, "GenPhoneTokenForPublicForTransfer.do", params, false, false, new LogOffSmsSendCallback(this));
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String key, String desc, ObserverCallback callback) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		transPwdEditText.onDestroy();
		// The timer is stopped and dropped with the view, so this method assumes initView has
		// created it.
		smsTimer.stop();
		smsTimer = null;
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs, but a view has only one id, so at most one branch runs per
		// click.
		if (v.getId() == activity.getId("iv_head_back")) {
			activity.finish();
		}
		if (v.getId() == activity.getId("btn_verify")) {
			requestSmsCode();
		}
		if (v.getId() == activity.getId("btn_next")) {
			verifyAndRequestTimestamp();
		}
	}

}
