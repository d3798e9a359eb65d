/*
 * Drives a password-recovery screen where the user enters name, ID number, trade password, phone
 * and an SMS code. The verify button starts smsTimer and posts a code request for the typed phone.
 * Submit first checks the trade password, then posts Timestamp.do with a callback that holds this
 * fragment. submitReset takes a timestamp, rechecks every input and posts ResetUserPwdConfirm.do
 * with the password value built from that timestamp. onDestroyView releases the password field and
 * stops the timer.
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
import java.util.Map;

public class RetrievePasswordFragment extends BaseFragment implements View.OnClickListener {
	View rootView;
	private TextView titleText;
	private ImageView backIcon;
	
	private Button submitButton;
	EditText nameEdit;
	EditText idNoEdit;
	EditText phoneEdit;
	EditText verifyCodeEdit;
	Button verifyButton;
	TextView verifyPromptText;
	PEEditText tradePasswordEdit;

	/**
	 * Created in initViews and set to null in onDestroyView, so it exists only while the view
	 * does.
	 */
	SmsTimer smsTimer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_retrieve_password_set"), null);
		
		initViews();
		
		return rootView;
		
	}
	
	private void initViews(){
		backIcon = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleText.setText("找回登录密码");
		backIcon.setOnClickListener(this);
		// The home icon gets its own listener, while the back icon goes through onClick and
		// finishes the activity.
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new RetrievePasswordBackListener(this));
		
		idNoEdit = (EditText) rootView.findViewById(activity.getId("et_certificate_num"));
		nameEdit = (EditText) rootView.findViewById(activity.getId("et_name"));
		phoneEdit = (EditText) rootView.findViewById(activity.getId("et_phonenumber"));
		verifyCodeEdit = (EditText) rootView.findViewById(activity.getId("et_verify_info"));
		verifyPromptText = (TextView) rootView.findViewById(activity.getId("tv_verify_prompt")); 
		tradePasswordEdit = (PEEditText) rootView.findViewById(activity.getId("trade_password"));		
		tradePasswordEdit.initialize(EditTextAttrFactory.createPinAttrs("trade_password"), activity);
		
		verifyButton = (Button) rootView.findViewById(activity.getId("btn_verify"));
		submitButton = (Button) rootView.findViewById(activity.getId("btn_submit"));
		verifyButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// The timer receives 60 * 1000 = 60000 and 1000 together with verifyButton.
		smsTimer = new RetrievePasswordSmsTimer(this, 60 * 1000, 1000, verifyButton);

	}

	private void checkAndSubmit(){
		// Only the trade password is checked here; the other fields are checked in submitReset
		// through validateInputs.
		if(tradePasswordEdit.validity_check()==-1){
			AlertUtil.ShowHintDialog(activity, "请输入电子账户交易密码", null);
			return;
		}
		HashMap<String,String> args = CommonUtil.defaultLoginParams();
		// The request carries only the default login parameters, and the callback is handed this
		// fragment.
		NetRequestHelper.sendPostRequest(activity, "Timestamp.do", args, true, false, new RetrievePasswordMessageCallback(this));
	}

	/**
	 * Checks fields in screen order and stops at the first failure with one hint dialog; it
	 * returns true only if every check passes.
	 */
	private boolean validateInputs(){
		if(nameEdit.getText()==null||"".equals(nameEdit.getText().toString())){
			AlertUtil.ShowHintDialog(activity, "请输入姓名", null);
			return false;
		}
		if(idNoEdit.getText()==null||"".equals(idNoEdit.getText().toString())){
			AlertUtil.ShowHintDialog(activity, "请输入身份证号", null);
			return false;
		}
		if(tradePasswordEdit.validity_check()==-1){
			AlertUtil.ShowHintDialog(activity, "请输入电子账户交易密码", null);
			return false;
		}
		if(phoneEdit.getText()==null||"".equals(phoneEdit.getText().toString())){
			AlertUtil.ShowHintDialog(activity, "请输入手机号", null);
			return false;
		}else if(phoneEdit.getText().toString().length()<11){
			AlertUtil.ShowHintDialog(activity, "请输入11位手机号", null);
			return false;
		}
		if(verifyCodeEdit.getText()==null||"".equals(verifyCodeEdit.getText().toString())){
			AlertUtil.ShowHintDialog(activity, "请输入短信验证码", null);
			return false;
		}
		return true;
	}

	/**
	 * Compares the clicked view's id with each resource id in turn; the three checks are separate
	 * ifs, not an else chain.
	 */
	@Override
	public void onClick(View v) {
		//点击验证码
		if (v.getId() == activity.getId("btn_verify")) {
			requestSmsCode();
		}
		//点击提交
		if (v.getId() == activity.getId("btn_submit")) {
			checkAndSubmit();
		}
		if(v.getId() == activity.getId("iv_head_back")){
			activity.finish();
		}
	}

	//send sms token request
	public void requestSmsCode(){
		// Only emptiness is checked here, so a short number still triggers the SMS request.
		if(phoneEdit.getText()==null||"".equals(phoneEdit.getText().toString())){
			AlertUtil.ShowHintDialog(activity, "请输入手机号", null);
			return;
		}
		String phoneNO = phoneEdit.getText().toString();
		// The countdown starts as the request is issued, before any reply arrives.
		smsTimer.start();
		verifyCodeEdit.requestFocus();
		Map<String, String> args = CommonUtil.defaultLoginParams();
		args.put("MobilePhone", phoneNO);
		// The SMS code is requested with TransCode ResetUserPwd, while the final submission uses
		// ResetUserPwdConfirm.
		args.put("TransCode", "ResetUserPwd");
		NetRequestHelper.sendPostRequest(activity, "GenPhoneTokenForPublicForNJ.do", args,
			false, false, new RetrievePasswordPromptCallback(this));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tradePasswordEdit.onDestroy();
		// After the view is destroyed, smsTimer is null.
		smsTimer.stop();
		smsTimer = null;
	}
	
	@Override
	public void noticeReceiver(BaseActivity activity, String id, String params, ObserverCallback callback) {
		
	}

	/**
	 * Inputs are validated again because they may have changed since the timestamp request;
	 * timestamp is handed to getValue for the trade password.
	 */
	final void submitReset(String timestamp) {
		if(!validateInputs()) return;

		// The public key is set before getValue below, so the password value is produced with it.
		tradePasswordEdit.setPublicKey(HomeUiConfig.encodedPayload);

		HashMap<String,String> args = CommonUtil.defaultLoginParams();
		args.put("UserId", nameEdit.getText().toString());
		args.put("IdNo", idNoEdit.getText().toString());
		args.put("MobilePhone", phoneEdit.getText().toString());		
		// The password value is computed with the timestamp passed into this method.
		args.put("TrsPassword",  tradePasswordEdit.getValue(timestamp));
		// The typed SMS code is sent under the _pTokenName key.
		args.put("_pTokenName",  verifyCodeEdit.getText().toString());
		args.put("TransCode", "ResetUserPwdConfirm");
	
		NetRequestHelper.sendPostRequest(activity, "ResetUserPwdConfirm.do", args, 
			false, true, new RetrievePasswordSubmitCallback(this));
		
	}
}
