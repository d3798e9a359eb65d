/*
 * Runs the screen for changing the bound mobile number, in one of two modes. Mode "0" confirms the
 * change with an SMS code sent to the current number. Mode "1" applies with a new number, an ID
 * number and three ID photos. onCreateView inflates the layout, and initViews wires the widgets,
 * builds a 60-second SMS countdown on the verify button and at once requests a temporary token
 * from GenToken.do. In onClick, the verify button calls sendVerifyCode, each scan button starts
 * photo capture with its own callback, and the next button runs validateInput and then submit,
 * which posts to an endpoint chosen by mode.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.SmsTimer;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;
import java.util.Map;

//手机号码修改基础页面
public class ChangePhoneFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Inflated layout that every findViewById in initViews searches, so it must be assigned before
     * initViews runs.
     */
    View rootView;
    
    /**
     * Paths of the front, back and hand-held ID photos. In mode "1", all three must be non-empty
     * to pass validation, and they are sent as IdentityFront, IdentityBack and Photo.
     */
    String frontImagePath;
    String backImagePath;
    String handlerImagePath;
    //修改模式-0:原手机号修改，1:新手机号修改
    String mode = "0";
    //临时key
    String tokenName = "";
    
    private Button nextButton;
    private TextView titleText;
    private ImageView backButton;
    
    private TextView accountNoText;
    private TextView oldPhoneText;
    EditText verifyInfoEdit;
    EditText newPhoneEdit;
    private EditText certificateEdit;
    Button verifyButton;
    private Button frontScanButton;
    ImageView frontImage;
    TextView verifyPromptText;
    private Button reverseScanButton;
    ImageView reverseImage;
    private Button handlerScanButton;
    ImageView handlerImage;
    private RadioGroup radioGroup;
    /**
     * Created in initViews and stopped and set to null in onDestroyView, so it only exists while
     * the view does.
     */
    SmsTimer smsTimer;
    
    @Override
    public void noticeReceiver(BaseActivity activity, String id, String params, ObserverCallback callback) {
        
    }
    
    /**
     * Looks up each widget by a resource name that activity.getId resolves, fills in text from
     * stored preferences and attaches the listeners. It needs rootView to be inflated first, and
     * it ends by requesting a token, so each new view makes a fresh GenToken.do call.
     */
    private void initViews()
    {   
        titleText = (TextView)rootView.findViewById(activity.getId("tv_head_title"));
        titleText.setText("手机号码修改");
        rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new ChangePhoneBackListener(this));
        
        accountNoText = (TextView)rootView.findViewById(activity.getId("tv_ecno"));
        // Shows the stored AccountNo and MobilePhone preferences. The old-phone text shown here is
        // later sent as MobilePhone in mode "0".
        accountNoText.setText(activity.sharedPreUtil.getString("AccountNo"));
        oldPhoneText = (TextView)rootView.findViewById(activity.getId("tv_old_phonenumber"));
        oldPhoneText.setText(activity.sharedPreUtil.getString("MobilePhone"));
        verifyInfoEdit = (EditText)rootView.findViewById(activity.getId("et_verify_info"));
        newPhoneEdit = (EditText)rootView.findViewById(activity.getId("et_new_phonenumber"));
        certificateEdit = (EditText)rootView.findViewById(activity.getId("et_certificate_num"));
        verifyButton = (Button)rootView.findViewById(activity.getId("btn_verify"));
        verifyButton.setOnClickListener(this);
        frontScanButton = (Button)rootView.findViewById(activity.getId("btn_scan_front"));
        frontScanButton.setOnClickListener(this);
        frontImage = (ImageView)rootView.findViewById(activity.getId("iv_front"));
        verifyPromptText = (TextView)rootView.findViewById(activity.getId("tv_verify_prompt"));
        reverseScanButton = (Button)rootView.findViewById(activity.getId("btn_scan_reverse"));
        reverseScanButton.setOnClickListener(this);
        reverseImage = (ImageView)rootView.findViewById(activity.getId("iv_reverse"));
        handlerScanButton = (Button)rootView.findViewById(activity.getId("btn_handler"));
        handlerScanButton.setOnClickListener(this);
        handlerImage = (ImageView)rootView.findViewById(activity.getId("iv_handler"));
        
        nextButton = (Button)rootView.findViewById(activity.getId("btn_next"));
        nextButton.setOnClickListener(this);
        backButton = (ImageView)rootView.findViewById(activity.getId("iv_head_back"));
        backButton.setOnClickListener(this);
        
        radioGroup = (RadioGroup)rootView.findViewById(activity.getId("rg"));
        radioGroup.setOnCheckedChangeListener(new ChangePhoneTypeChangeListener(this));
        
        // A total of 60000 ms with 1000 ms ticks gives a 60-step countdown on verifyButton, which
        // sendVerifyCode starts.
        smsTimer = new ChangePhoneSmsTimer(this, 60000L, 1000L, verifyButton);
        
        //获取临时密钥，用于新手机号修改
        requestToken();
    }
    
    //获取临时密钥，用于新手机号修改
    final void requestToken()
    {
        // The reply is handed to ChangePhoneTokenCallback, which is built with this fragment and
        // can reach the package-visible tokenName that submit sends as _tokenName in mode "1".
        HashMap<String, String> paraMap = CommonUtil.defaultLoginParams();
        NetRequestHelper.sendPostRequest(activity, "GenToken.do", paraMap, true, true, new ChangePhoneTokenCallback(this));
    }
    
    /**
     * Sends nothing unless validateInput returns true. Mode "0" posts the old number to
     * BindMobPhoneModifyConfirm.do. Mode "1" posts the new number, the three photo paths, the ID
     * number and the token to BindMobPhoneModify1.do. Both modes add MsgCheck, set to the mode
     * itself, and the typed SMS code as _pTokenName.
     */
    private void submit()
    {
        if(validateInput())
        {
            HashMap<String, String> paraMap = CommonUtil.defaultLoginParams();
            String actionUrl = "";
            if("0".equals(mode))
            {
                paraMap.put("MobilePhone", oldPhoneText.getText().toString());
                actionUrl = "BindMobPhoneModifyConfirm.do";
            }
            else if("1".equals(mode))
            {
                paraMap.put("MobilePhone", newPhoneEdit.getText().toString());
                paraMap.put("IdentityFront", frontImagePath);
                paraMap.put("IdentityBack", backImagePath);
                paraMap.put("Photo", handlerImagePath);
                paraMap.put("IdentityNo", certificateEdit.getText().toString());
                paraMap.put("_tokenName", tokenName);
                
                actionUrl = "BindMobPhoneModify1.do";
            }
            paraMap.put("MsgCheck", mode);
            paraMap.put("_pTokenName", verifyInfoEdit.getText().toString());
            
            NetRequestHelper.sendPostRequest(activity, actionUrl, paraMap, true, true, new ChangePhoneSubmitCallback(this));
        }
    }
    
	/**
	 * In mode "1", checks in order the new number, the ID number, the front, back and hand-held
	 * photo paths, and then that the ID number equals the stored idNo. The first failure shows its
	 * hint and returns false. After that, every mode needs a non-empty SMS code; for example, mode
	 * "1" with all fields filled but no code shows the SMS hint and returns false.
	 */
	private boolean validateInput()
    {
        boolean validate = false;
        
        if("1".equals(mode))
        {
            if(newPhoneEdit.getText() == null 
                    || "".equals(newPhoneEdit.getText().toString()))
            {
                AlertUtil.ShowHintDialog(activity, "请输入新手机号码", null);
                return validate;
            }
            else if(certificateEdit.getText() == null 
                    || "".equals(certificateEdit.getText().toString()))
            {
                AlertUtil.ShowHintDialog(activity, "请输入身份证号码", null);
                return validate;
            }
            else if(frontImagePath == null 
                    || "".equals(frontImagePath))
            {
                AlertUtil.ShowHintDialog(activity, "请上传身份证正面照", null);
                return validate;
            }
            else if(backImagePath == null 
                    || "".equals(backImagePath))
            {
                AlertUtil.ShowHintDialog(activity, "请上传身份证反面照", null);
                return validate;
            }
            else if(handlerImagePath == null 
                    || "".equals(handlerImagePath))
            {
                AlertUtil.ShowHintDialog(activity, "请上传手持身份证照", null);
                return validate;
            }
            else if(!activity.sharedPreUtil.getString("idNo").equals(
                    certificateEdit.getText().toString()))
            {
                AlertUtil.ShowHintDialog(activity, "请输入电子账户对应的身份证号码", null);
                return validate;
            }
        }
        
        // Mode "0" reaches this check directly, so the old-number flow only needs the SMS code.
        if(verifyInfoEdit.getText() != null 
                && !"".equals(verifyInfoEdit.getText().toString()))
        {
            validate = true;
        }
        else
        {
            AlertUtil.ShowHintDialog(activity, "请输入短信验证码", null);
        }
        
        return validate;
    }
    
    //短信验证码发送
    public void sendVerifyCode()
    {
        // In mode "0" the code goes to the displayed old number through
        // GenPhoneTokenForPublicForTransfer.do. In mode "1" a non-empty new number is required
        // first, and GenPhoneTokenForPublicForNJ.do is used. TransCode is MobileUpdate in both
        // modes.
        String phoneNo = "";
        String actionUrl = "";
        //原手机
        if("0".equals(mode))
        {
            phoneNo = oldPhoneText.getText().toString();
            actionUrl = "GenPhoneTokenForPublicForTransfer.do";
        }
        else if("1".equals(mode))
        {
            if(newPhoneEdit.getText() == null 
                    || "".equals(newPhoneEdit.getText().toString()))
            {
                AlertUtil.ShowHintDialog(activity, "请输入新手机号", null);
                // Returning here, before smsTimer.start, leaves the countdown unstarted, so the
                // button can be pressed again once a number is entered.
                return;
            }
            phoneNo = newPhoneEdit.getText().toString();
            actionUrl = "GenPhoneTokenForPublicForNJ.do";
        }
        
        // The countdown starts and focus moves to the code field before the request is posted,
        // whatever the request later returns.
        smsTimer.start();
        verifyInfoEdit.requestFocus();   
        
        Map paraMap = CommonUtil.defaultLoginParams();
        paraMap.put("MobilePhone", phoneNo);
        paraMap.put("TransCode", "MobileUpdate");
        
        NetRequestHelper.sendPostRequest(activity, actionUrl, paraMap, false, false, new ChangePhonePromptCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied when
        // it is inflated.
        rootView = inflater.inflate(activity.getLayoutId("auth_change_phone"), null);
        
        initViews();
        
        return rootView;
    }
    
    @Override
    public void onDestroyView()
    {
        // Stopping the timer ends its updates to verifyButton once the view is gone. Because the
        // field is then null, sendVerifyCode relies on onCreateView having run again first.
        super.onDestroyView();
        //终止时间停止
        smsTimer.stop();
        smsTimer = null;
    }

    /**
     * Compares the clicked view's id with ids resolved by name. The three scan buttons send the
     * same CapturePhotoCrop command through Controller and differ only in the callback object
     * passed, which is built with this fragment.
     */
    @Override
    public void onClick(View v) {
        //返回
        if(v.getId() == activity.getId("iv_head_back"))
        {
            activity.finish();
        }
        //确定
        if(v.getId() == activity.getId("btn_next"))
        {
            submit();
        }
        //短信验证码
        if(v.getId() == activity.getId("btn_verify"))
        {
            sendVerifyCode();
        }
        //正面扫描
        if(v.getId() == activity.getId("btn_scan_front"))
        {
            Controller.sendCommand(activity, "CPImage","CapturePhotoCrop","", new FrontPhotoCallback(this));
        }
        //反面扫描
        if(v.getId() == activity.getId("btn_scan_reverse"))
        {
            Controller.sendCommand(activity, "CPImage","CapturePhotoCrop","", new ReversePhotoCallback(this));
        }
        //手持扫描
        if(v.getId() == activity.getId("btn_handler"))
        {
            Controller.sendCommand(activity, "CPImage","CapturePhotoCrop","", new HandPhotoCallback(this));
        }
    }

}
