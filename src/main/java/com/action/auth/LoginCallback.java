/*
 * Completes a login attempt for LoginFragment. Success re-enables the button, sets the global
 * login flag, saves or clears the remembered username, copies the User fields into NApplication,
 * broadcasts Global|login and returns a result to the caller. Failure reveals the verify-code row,
 * enlarges the input block and fetches a new code.
 */
package com.action.auth;

import android.view.View;
import android.widget.LinearLayout;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Base64Util;
import com.melvitix.core.util.Constant;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NApplication;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements JsonResultCallback
{
	final LoginFragment loginFragment;
	
	LoginCallback(LoginFragment loginFragment){
		this.loginFragment = loginFragment;
	}
    
    @Override
	public void onSuccess(JSONObject result)
	{// success
    	loginFragment.btnLogin.setEnabled(true);
    	
    	Constant.isLogin = true;

		if (loginFragment.cbRememberUsername.isChecked()) {
			// With no saved name the typed text is saved. With a saved name, the typed text is
			// saved only when usesSavedUsername is set, and that flag is then reset; otherwise
			// savedUsername is saved again.
			String userName;
			// 用户名是否已经存储了
			if (loginFragment.hasSavedUsername) {
				if (loginFragment.usesSavedUsername) {
					userName = loginFragment.etUsername.getText().toString();
					loginFragment.usesSavedUsername=false;
				} else {
					userName = loginFragment.savedUsername;
				}
			} else {
				userName = loginFragment.etUsername.getText().toString();
			}

			String encodedUsername = Base64Util.encryptB64(userName);
			loginFragment.activity.sharedPreUtil.setString("username", encodedUsername);

		} else {
			// Unchecking remember writes an empty string instead of removing the key.
			loginFragment.activity.sharedPreUtil.setString("username", "");
		}
		
		//保存用户数据
		try {
			NApplication.userName = result.getJSONObject("User").optString("name"); //姓名
			NApplication.loginTimes = result.getJSONObject("User").optString("loginTimes");//登录次数
			NApplication.lastLoginTime = result.getJSONObject("User").optString("lastLoginTime");//最后登录时间
			NApplication.mobilePhone = result.getJSONObject("User").optString("mobilePhone"); //手机号
			NApplication.identityNo = result.getJSONObject("User").optString("identityNo"); //身份证号
			// getJSONObject throws if User or eAcct is missing, which skips saveDeviceInfo and the
			// bound-card flag, while fields assigned earlier stay written.
			NApplication.eAcctNo = result.getJSONObject("User").getJSONObject("eAcct").optString("id"); //电子账户号
			
			loginFragment.saveDeviceInfo();
			
			if(null != NApplication.eAcctNo && !"".equals(NApplication.eAcctNo)){
				NApplication.hasBoundBankCard = true;
			}else{
				NApplication.hasBoundBankCard = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//发送登录成功的全局通知
		Controller.sendNotification(loginFragment.activity, "Global|login", "", null);	
		
		loginFragment.forResult("123");
		
	}

    
	@Override
	public void onFailure(JSONObject result)
	{// need validate code
		loginFragment.btnLogin.setEnabled(true);
		loginFragment.needVerifyCode = true;

		loginFragment.rootView.findViewById(loginFragment.activity.getId("ll_verify")).setVisibility(View.VISIBLE);
		loginFragment.rootView.findViewById(loginFragment.activity.getId("iv_line_verify")).setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) loginFragment.rootView
				.findViewById(loginFragment.activity.getId("ll_login_input"))).getLayoutParams();
		// The height is 270 dp converted to pixels for the screen's density.
		layoutParams.height = CommonUtil.dpToPx(loginFragment.activity, 270);

		loginFragment.refreshVerifyCode();

		// Only the wrong-password code clears the password field; other failures keep it.
		if (result.has("_exceptionMessageCode")
				&& result.optString("_exceptionMessageCode").equals("validation.wrong.pwd"))
		{
			loginFragment.pePassword.clear();
		}
	}
}
