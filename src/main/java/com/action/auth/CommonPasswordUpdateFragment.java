/*
 * Changes either the login password or the transaction password, chosen by a Flag value in the
 * fragment's JSON params. initViews parses the flag, sets the title and labels, sets up the three
 * secure input widgets with password or PIN attributes, builds a 60-second SMS countdown and
 * requests a session token. On submit, the inputs are validated and Timestamp.do is called;
 * updatePassword then sets a public key on each widget and posts their values with the token and
 * SMS code to an endpoint chosen by the flag. flag and tokenName are state that each later step
 * reads.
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

import org.json.JSONException;
import org.json.JSONObject;

//登录密码、交易密码修改
public class CommonPasswordUpdateFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    
    Button verifyButton;
    private Button submitButton;
    
    //标识,LoginPwd:登录密码，TrsPwd:交易密码
    String flag = "";
    //会话密钥
    String tokenName = "";
    /**
     * A 60-second countdown on verifyButton with 1-second ticks. It is started by sendVerifyCode
     * and stopped and set to null in onDestroyView.
     */
    SmsTimer smsTimer;
    
    private TextView titleText;
    private TextView oldLabelText;
    private TextView newLabelText;
    private TextView confirmLabelText;
    private ImageView backButton;
    
    private PEEditText oldPasswordEdit;
    PEEditText newPasswordEdit;
    PEEditText confirmPasswordEdit;
    private EditText verifyInfoEdit;
    private TextView promptText;
    
    @Override
    public void noticeReceiver(BaseActivity activity, String id, String params, ObserverCallback callback) {
        
    }
    
    /**
     * Reads Flag from the params string. A null, empty or unparseable string leaves flag as "",
     * and then none of the title, label or widget setup below is applied.
     */
    private void initViews()
    {   
        String paramsStr = getParams();
        if(paramsStr != null && !"".equals(paramsStr))
        {
            try {
                JSONObject jsonObj = new JSONObject(paramsStr);
                // optString returns "" when Flag is absent, so a missing flag behaves like an
                // unknown one.
                flag = jsonObj.optString("Flag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new CommonPasswordUpdateClickListener(this));
        backButton = (ImageView)rootView.findViewById(activity.getId("iv_head_back"));
        backButton.setOnClickListener(this);
        
        titleText = (TextView)rootView.findViewById(activity.getId("tv_head_title"));
        oldLabelText = (TextView)rootView.findViewById(activity.getId("tv_old"));
        newLabelText = (TextView)rootView.findViewById(activity.getId("tv_new"));
        confirmLabelText = (TextView)rootView.findViewById(activity.getId("tv_new_confirm"));
        oldPasswordEdit = (PEEditText)rootView.findViewById(activity.getId("pe_old_login_password"));
        newPasswordEdit = (PEEditText)rootView.findViewById(activity.getId("pe_new_login_password"));
        confirmPasswordEdit = (PEEditText)rootView.findViewById(activity.getId("pe_confirm_login_password"));
        verifyInfoEdit = (EditText)rootView.findViewById(activity.getId("et_verify_info"));
        promptText = (TextView) rootView.findViewById(activity.getId("tv_prompt"));
        
        //设置标题、标签
        if("LoginPwd".equals(flag))
        {
            // Login mode keeps the layout's own labels and hints and sets only the title, the
            // password attributes and the prompt.
            titleText.setText("登录密码修改");
            
            oldPasswordEdit.initialize(EditTextAttrFactory.createPasswordAttrs("oldpwd"), activity);
            newPasswordEdit.initialize(EditTextAttrFactory.createPasswordAttrs("newpwd"), activity);
            confirmPasswordEdit.initialize(EditTextAttrFactory.createPasswordAttrs("confirmnewpwd"), activity);
            //提示语
            promptText.setText(R.string.password_condition);
        }
        else if("TrsPwd".equals(flag))
        {
            titleText.setText("交易密码修改");
            
            // Transaction mode uses PIN attributes instead and replaces the labels and hints with
            // transaction-password wording.
            oldPasswordEdit.initialize(EditTextAttrFactory.createPinAttrs("oldpwd"), activity);
            newPasswordEdit.initialize(EditTextAttrFactory.createPinAttrs("newpwd"), activity);
            confirmPasswordEdit.initialize(EditTextAttrFactory.createPinAttrs("confirmnewpwd"), activity);
            
            oldLabelText.setText("原交易密码:");
            newLabelText.setText("新交易密码:");
            confirmLabelText.setText("确认新交易密码:");
            oldPasswordEdit.setHint("请输入原交易密码");
            newPasswordEdit.setHint("请输入新交易密码");
            confirmPasswordEdit.setHint("请确认新交易密码");
            //提示语
            promptText.setText(R.string.transfer_password_condition);
        }
        
        verifyButton = (Button)rootView.findViewById(activity.getId("btn_verify"));
        verifyButton.setOnClickListener(this);
        submitButton = (Button)rootView.findViewById(activity.getId("btn_submit"));
        submitButton.setOnClickListener(this);
        // Created after verifyButton is found, because the countdown is bound to that button.
        smsTimer = new PasswordSmsTimer(this, 60000L, 1000L, verifyButton);
        
        //请求临时密钥
        requestToken();
    }
    
    /**
     * For either known flag, checks the old, new and confirm fields in that order, where
     * validity_check returning -1 counts as a failure. It then requires the new and confirm hashes
     * to be equal. The first failure shows its hint and returns false. With any other flag no
     * check runs and the result is true.
     */
    private boolean validateInput()
    {
        boolean validate = true;
        if("LoginPwd".equals(flag))
        {
            if(oldPasswordEdit.validity_check() == -1)
            {
                AlertUtil.ShowHintDialog(activity, "请输入原登录密码", null);
                return false;
            }
            else if(newPasswordEdit.validity_check() == -1)
            {
                AlertUtil.ShowHintDialog(activity, "请输入新登录密码", null);
                return false;
            }
            else if(confirmPasswordEdit.validity_check() == -1)
            {
                AlertUtil.ShowHintDialog(activity, "请确认新登录密码", null);
                return false;
            }
            else if(!newPasswordEdit.getHash(
                    ).equals(confirmPasswordEdit.getHash()))
            {
                AlertUtil.ShowHintDialog(activity, "新登录密码与确认登录密码不一致", null);
                return false;
            }
        }
        else if("TrsPwd".equals(flag))
        {
            if(oldPasswordEdit.validity_check() == -1)
            {
                AlertUtil.ShowHintDialog(activity, "请输入原交易密码", null);
                return false;
            }
            else if(newPasswordEdit.validity_check() == -1)
            {
                AlertUtil.ShowHintDialog(activity, "请输入新交易密码", null);
                return false;
            }
            else if(confirmPasswordEdit.validity_check() == -1)
            {
                AlertUtil.ShowHintDialog(activity, "请确认新交易密码", null);
                return false;
            }
            else if(!newPasswordEdit.getHash().equals(confirmPasswordEdit.getHash()))
            {
                AlertUtil.ShowHintDialog(activity, "新交易密码与确认交易密码不一致", null);
                return false;
            }
        }
        
        return validate;
    }
    
    //请求密码控件的时间戳
    private void requestTimestamp()
    {
        //校验
        if(validateInput())
        {
            // Only input that passes validation reaches Timestamp.do. The reply goes to
            // PasswordContentCallback, and updatePassword takes a result string that each widget's
            // getValue uses.
            HashMap<String, String> paraMap = CommonUtil.defaultLoginParams();
            NetRequestHelper.sendPostRequest(activity, "Timestamp.do", paraMap, true, false, new PasswordContentCallback(this));
        }
    }
    
    //请求密钥
    final void requestToken()
    {
        // Called from initViews. PasswordTokenCallback receives the reply and, being built with
        // this fragment, can reach the package-visible tokenName that updatePassword sends as
        // _tokenName.
        HashMap<String, String> paraMap = CommonUtil.defaultLoginParams();
        NetRequestHelper.sendPostRequest(activity, "GenToken.do", paraMap, true, true, new PasswordTokenCallback(this));
    }
    
    //短信验证码发送
    public void sendVerifyCode(String transCode)
    {
        // Sends the code to the stored MobilePhone preference rather than a typed number.
        // transCode comes from onClick as PassModifyNew or EAcPswModify, which match the endpoint
        // names that updatePassword uses for the same flag.
        smsTimer.start();
        
        Map paraMap = CommonUtil.defaultLoginParams();
        paraMap.put("MobilePhone", activity.sharedPreUtil.getString("MobilePhone"));
        paraMap.put("TransCode", transCode);
        NetRequestHelper.sendPostRequest(activity, "GenPhoneTokenForPublicForNJ.do", paraMap, false, false, new PasswordSmsSentCallback(this));
    }
    
    //设置公钥并提交密码修改
    public void updatePassword(String result)
    {
        // All three widgets get the same key from HomeUiConfig.encodedPayload before any getValue
        // call below reads them.
        oldPasswordEdit.setPublicKey(HomeUiConfig.encodedPayload);
        newPasswordEdit.setPublicKey(HomeUiConfig.encodedPayload);
        confirmPasswordEdit.setPublicKey(HomeUiConfig.encodedPayload);
        
        Map paraMap = CommonUtil.defaultLoginParams();
        String actionUrl = "";
        // Login mode sends OldPassword, NewPassword and ConfirmPassword to PassModifyNew.do.
        // Transaction mode sends TrsPassword, NewTrsPassword and ConfirmTrsPassword to
        // EAcPswModify.do.
        if("LoginPwd".equals(flag))
        {
            paraMap.put("OldPassword",  oldPasswordEdit.getValue(result));
            paraMap.put("NewPassword",  newPasswordEdit.getValue(result));
            paraMap.put("ConfirmPassword",  confirmPasswordEdit.getValue(result));
            actionUrl = "PassModifyNew.do";
        }
        else if("TrsPwd".equals(flag))
        {
            paraMap.put("TrsPassword",  oldPasswordEdit.getValue(result));
            paraMap.put("NewTrsPassword",  newPasswordEdit.getValue(result));
            paraMap.put("ConfirmTrsPassword",  confirmPasswordEdit.getValue(result));
            actionUrl = "EAcPswModify.do";
        }
        paraMap.put("_tokenName", tokenName);
        // The typed SMS code is sent as _pTokenName next to the session token in _tokenName.
        paraMap.put("_pTokenName", verifyInfoEdit.getText().toString());
        
        NetRequestHelper.sendPostRequest(activity, actionUrl, paraMap, false, true, new PasswordUpdateResultCallback(this));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(activity.getLayoutId("auth_common_password_update"), null);
        
        initViews();
        
        return rootView;
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Each secure widget is released with its own onDestroy before the timer is stopped and
        // set to null.
        oldPasswordEdit.onDestroy();
        newPasswordEdit.onDestroy();
        confirmPasswordEdit.onDestroy();
        //终止时间停止
        smsTimer.stop();
        smsTimer = null;
    }

    @Override
    public void onClick(View v) {
        //返回
        if(v.getId() == activity.getId("iv_head_back"))
        {
            activity.finish();
        }
        //短信验证码
        if(v.getId() == activity.getId("btn_verify"))
        {
            // With a flag other than the two known ones, no code is sent and the countdown does
            // not start.
            if("LoginPwd".equals(flag))
            {
                sendVerifyCode("PassModifyNew");
            }
            else if("TrsPwd".equals(flag))
            {
                sendVerifyCode("EAcPswModify");
            }
        }
        //提交
        if(v.getId() == activity.getId("btn_submit"))
        {
            //请求时间戳
            requestTimestamp();
        }
    }

    

}
