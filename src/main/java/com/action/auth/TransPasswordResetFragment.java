/*
 * Runs a trade-password reset. On creation it shows the stored account number and posts
 * GenToken.do with a callback holding this fragment. The user enters an ID number and a new
 * password twice, can request an SMS code for the stored phone, and captures three photos through
 * CPImage commands, each with its own callback. Next validates the inputs and posts Timestamp.do.
 * submitReset then uses the timestamp to build both password values and posts EAcPswReset.do with
 * the photos, ID number, account number and tokenName. onDestroyView releases both password fields
 * and stops the timer.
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
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.SmsTimer;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;
import java.util.Map;

public class TransPasswordResetFragment extends BaseFragment implements View.OnClickListener {
	View rootView;
	private TextView titleText;
	private ImageView backIcon;
	private TextView accountNoText;
	private EditText idNoEdit;
	EditText verifyCodeEdit;
	PEEditText newPasswordEdit;
	PEEditText confirmPasswordEdit;
	
	ImageView frontImage;
	ImageView reverseImage;
	ImageView handlerImage;
	
	TextView verifyPromptText;
	
	private Button scanFrontButton;
	private Button scanReverseButton;
	private Button scanHandlerButton;
	Button verifyButton;
	private Button nextButton;
	
	SmsTimer smsTimer;
	
	/**
	 * Sent as _tokenName by submitReset; no code in this class assigns it.
	 */
	String tokenName;
	/**
	 * Each photo field must be non-empty for validateInputs to pass; submitReset sends them as
	 * IdentityFront, IdentityBack and Photo.
	 */
	String frontPhotoPath;
	String reversePhotoPath;
	String handPhotoPath;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_trans_password_reset"), null);
		
		initViews();
		
		return rootView;
		
	}

	private void initViews(){
		titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleText.setText("交易密码重置");
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new TransPasswordResetBackListener(this));
		backIcon = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		backIcon.setOnClickListener(this);
		accountNoText = (TextView) rootView.findViewById(activity.getId("tv_ecno"));
		// The account number comes from shared preferences under AccountNo and is later read back
		// from this TextView as AcNo.
		accountNoText.setText(activity.sharedPreUtil.getString("AccountNo"));
		idNoEdit = (EditText) rootView.findViewById(activity.getId("et_certificate_num"));
		verifyCodeEdit = (EditText) rootView.findViewById(activity.getId("et_verify_info")); 
		newPasswordEdit = (PEEditText) rootView.findViewById(activity.getId("new_password")); 
		confirmPasswordEdit = (PEEditText) rootView.findViewById(activity.getId("confirm_password")); 
		newPasswordEdit.initialize(EditTextAttrFactory.createPinAttrs("new_password"), activity);
		confirmPasswordEdit.initialize(EditTextAttrFactory.createPinAttrs("confirm_password"), activity);
		
		frontImage = (ImageView) rootView.findViewById(activity.getId("iv_front"));
		reverseImage = (ImageView) rootView.findViewById(activity.getId("iv_reverse"));
		handlerImage = (ImageView) rootView.findViewById(activity.getId("iv_handler"));
		verifyPromptText = (TextView) rootView.findViewById(activity.getId("tv_verify_prompt")); 
		scanFrontButton = (Button) rootView.findViewById(activity.getId("btn_scan_front"));
		scanReverseButton = (Button) rootView.findViewById(activity.getId("btn_scan_reverse"));
		scanHandlerButton = (Button) rootView.findViewById(activity.getId("btn_handler"));
		verifyButton = (Button) rootView.findViewById(activity.getId("btn_verify"));
		nextButton = (Button) rootView.findViewById(activity.getId("btn_next"));
		scanFrontButton.setOnClickListener(this);
		scanReverseButton.setOnClickListener(this);
		scanHandlerButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Same arguments as on the recovery screen: 60 * 1000 = 60000 and 1000, bound to
		// verifyButton.
		smsTimer = new TransPasswordResetSmsTimer(this, 60 * 1000, 1000, verifyButton);
		// The token request fires during view setup, before the user does anything.
		requestToken();
	}

	/**
	 * Checks, in order, the ID number, both passwords, that they match, and then the three photos,
	 * stopping at the first failure with a hint dialog.
	 */
	private boolean validateInputs(){
		
		if(idNoEdit.getText()==null||"".equals(idNoEdit.getText().toString())){
			AlertUtil.ShowHintDialog(activity, "请输入身份证号", null);
			return false;
		}

		if(newPasswordEdit.validity_check() == -1){
			AlertUtil.ShowHintDialog(activity, "请输入新交易密码", null);
			return false;
		}

		if(confirmPasswordEdit.validity_check() == -1){
			AlertUtil.ShowHintDialog(activity, "请确认新交易密码", null);
			return false;
		}

		// The match is tested by comparing getHash results, not typed text.
		if(!newPasswordEdit.getHash().equals(confirmPasswordEdit.getHash())){
			AlertUtil.ShowHintDialog(activity, "新密码与确认新密码不一致", null);
			return false;
		}

		if(frontPhotoPath==null||"".equals(frontPhotoPath)){
			AlertUtil.ShowHintDialog(activity, "请上传身份证正面照", null);
			return false;
		}
		if(reversePhotoPath==null||"".equals(reversePhotoPath)){
			AlertUtil.ShowHintDialog(activity, "请上传身份证反面照", null);
			return false;
		}
		if(handPhotoPath==null||"".equals(handPhotoPath)){
			AlertUtil.ShowHintDialog(activity, "请上传手持身份证照", null);
			return false;
		}
		
		return true;
	}

	//下一步
	private void goNext(){
		// Validation runs here before the timestamp request and again in submitReset before the
		// final request.
		if(!validateInputs()){
			return;
		}else{

			HashMap<String,String> args = CommonUtil.defaultLoginParams();
			NetRequestHelper.sendPostRequest(activity, "Timestamp.do", args, 
				true, false, new TransPasswordResetMessageCallback(this));

		}
	}

	final void requestToken(){
		HashMap<String,String> args = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "GenToken.do", args, 
			true, true, new TransPasswordResetTokenCallback(this));
	}

	//send sms token request
	public void requestSmsCode(){
		// No phone input is checked here, because the number is read from shared preferences under
		// MobilePhone.
		smsTimer.start();
		verifyCodeEdit.requestFocus();
		Map<String, String> args = CommonUtil.defaultLoginParams();
		args.put("MobilePhone", activity.sharedPreUtil.getString("MobilePhone"));
		// The SMS code is requested with TransCode EAcPswReset, the same name as the final
		// endpoint.
		args.put("TransCode", "EAcPswReset");
		NetRequestHelper.sendPostRequest(activity, "GenPhoneTokenForPublicForNJ.do", args,
			false, false, new TransPasswordResetPromptCallback(this));
	}
	
	@Override
	public void onClick(View v) {
			// All three capture buttons send the same CapturePhotoCrop command; only the callback
			// passed differs.
			if (v.getId() == activity.getId("btn_scan_front")) {
				Controller.sendCommand(activity,"CPImage","CapturePhotoCrop","",
					new TransPasswordResetFrontImageCallback(this));
			}
			if (v.getId() == activity.getId("btn_scan_reverse")) {
				Controller.sendCommand(activity,"CPImage","CapturePhotoCrop","",
					new TransPasswordResetBackImageCallback(this));
			}
			if (v.getId() == activity.getId("btn_handler")) {
				Controller.sendCommand(activity,"CPImage","CapturePhotoCrop","",
					new TransPasswordResetHandImageCallback(this));
			}
			if (v.getId() == activity.getId("btn_verify")) {
				requestSmsCode();
			}
			if(v.getId() == activity.getId("btn_next")){
				goNext();
			}
			if(v.getId() == activity.getId("iv_head_back")){
				activity.finish();
			}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		newPasswordEdit.onDestroy();
		confirmPasswordEdit.onDestroy();
		// The timer is stopped and dropped together with the view.
		smsTimer.stop();
		smsTimer = null;
	}
	
	@Override
	public void noticeReceiver(BaseActivity activity, String id,
			String params, ObserverCallback callback) {
		
	}

	final void submitReset(String timestamp){

		if(!validateInputs()) return;

		// Both fields get the public key before getValue, so each value is computed with the same
		// key and timestamp.
		newPasswordEdit.setPublicKey(HomeUiConfig.encodedPayload);
		confirmPasswordEdit.setPublicKey(HomeUiConfig.encodedPayload);

		HashMap<String,String> args = CommonUtil.defaultLoginParams();
		
		args.put("NewTrsPassword",  newPasswordEdit.getValue(timestamp));
		args.put("ConfirmTrsPassword",  confirmPasswordEdit.getValue(timestamp));
		// The photo fields go into the request as they are held, with no further encoding here.
		args.put("IdentityFront", frontPhotoPath);
		args.put("IdentityBack", reversePhotoPath);
		args.put("Photo", handPhotoPath);
		args.put("IdNo", idNoEdit.getText().toString());
		args.put("AcNo", accountNoText.getText().toString());
		args.put("_tokenName", tokenName);

		NetRequestHelper.sendPostRequest(activity, "EAcPswReset.do", args, 
			false, true, new TransPasswordResetResultCallback(this));

	}
}
