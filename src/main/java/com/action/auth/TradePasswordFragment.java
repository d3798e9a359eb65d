/*
 * Shows a password dialog whose mode comes from the fragment arguments. A password_type of "0"
 * sets up a login-password field; any other value sets up a trade-password field titled by
 * password_title or a default title. Submit validates the field, sets its public key and posts
 * Timestamp.do with a TradePasswordResultCallback holding this fragment. Cancel finishes the
 * fragment, and onDestroyView releases the password field.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;

public class TradePasswordFragment extends BaseFragment implements View.OnClickListener{
	private TextView titleText;
	PEEditText passwordEdit;
	private View dialogView;
	private String passwordType;
	private String passwordTitle;
	/**
	 * Values must be stored under these keys in the arguments Bundle for initDialogViews to read
	 * them.
	 */
	public final String passwordTypeKey = "password_type";
	public final String passwordTitleKey = "password_title";
	String pendingText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		dialogView = inflater.inflate(activity.getLayoutId("auth_tradepw"), null);
		initDialogViews();
		return dialogView;
		
	}
	
	public void initDialogViews(){
		Button submitButton = (Button) dialogView.findViewById(activity.getId("dialog_hint_submit"));
		Button cancelButton = (Button) dialogView.findViewById(activity.getId("dialog_hint_cancel"));
		titleText = (TextView) dialogView.findViewById(activity.getId("dialog_hint_title"));
		
		// Without arguments both fields stay null, which selects the trade-password branch with
		// the default title.
		if(getArguments()!=null){
			passwordType = getArguments().getString(passwordTypeKey);
			passwordTitle = getArguments().getString(passwordTitleKey);
		}
		passwordEdit = (PEEditText) dialogView.findViewById(activity.getId("dialog_trade_pwEt"));
		passwordEdit.setVisibility(View.VISIBLE);
		// For example, type "0" gives the login title with createPasswordAttrs("login"), while
		// type "1" or null gives createPinAttrs("password1").
		if(passwordType!=null && "0".equals(passwordType)){
			titleText.setText("登录密码");
			passwordEdit.setHint("请输入登录密码");
			passwordEdit.initialize(EditTextAttrFactory.createPasswordAttrs("login"), activity);
		}else{
			// An empty title is treated the same as a missing one.
			if(passwordTitle!=null && !"".equals(passwordTitle)){
				titleText.setText(passwordTitle);
			}else{
				titleText.setText("交易密码");
			}
			passwordEdit.setHint("请输入交易密码");
			passwordEdit.initialize(EditTextAttrFactory.createPinAttrs("password1"), activity);
		}
		
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void submitPassword(){

		// The public key is set on the field before the Timestamp.do request is sent.
		passwordEdit.setPublicKey(HomeUiConfig.encodedPayload);
		HashMap<String,String> args = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "Timestamp.do", args, 
			true, true, new TradePasswordResultCallback(this));

	}

	/**
	 * Returns false when passwordEdit is null. Otherwise validity_check results of -1, -2 and -3
	 * map to empty, wrong-length and bad-format toasts, and any other value passes.
	 */
	private boolean validatePassword(){
		if(passwordEdit!=null){
			if(passwordEdit.validity_check()==-1){
				AlertUtil.ToastMessageShort(activity, "登录密码不能为空！");
				return false;
			}else if(passwordEdit.validity_check()==-2){
				AlertUtil.ToastMessageShort(activity, "登录密码输入长度不符！");
				return false;
			}else if(passwordEdit.validity_check()==-3){
				AlertUtil.ToastMessageShort(activity, "登录密码格式不正确！");
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == activity.getId("dialog_hint_submit")){
			if(!validatePassword()) return;
			submitPassword();
		}else if(v.getId() == activity.getId("dialog_hint_cancel")){
			// Cancel closes only this fragment, with no request sent.
			finishFragment();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		passwordEdit.onDestroy();
	}
	@Override
	public void noticeReceiver(BaseActivity activity, String id,
			String params, ObserverCallback callback) {
		
	}
	
}
