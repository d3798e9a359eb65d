/*
 * Shows a result message after one of several flows, chosen by the From argument, with Data and
 * MsgCheck adjusting the text. initViews reads the arguments, hides the header back arrow and
 * binds the title and state texts. Both the back key and the on-screen button finish the activity,
 * and both log out first when From is LogOff.
 */
package com.action.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;

//修改结果页面
public class CommonResultFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    
    private TextView titleText;
    private ImageView backImage;
    private Button backButton;
    private TextView stateText;
    
    //标识
    private String from;
    //数据
    private String data;
    //标识
    private String msgCheck;
    /**
     * Must be non-null, because initViews calls getString on it directly.
     */
    private Bundle arguments;
    
    @Override
    public void noticeReceiver(BaseActivity activity, String id, String params,
            ObserverCallback callback) {
        
    }
    
    /**
     * Bundle.getString with a default value needs API level 12, which is why this lint check is
     * suppressed. Each missing key defaults to "", so an unknown From leaves the layout's own
     * texts in place.
     */
    @SuppressLint("NewApi")
    private void initViews()
    {   
        arguments = getArguments();
        from = arguments.getString("From","");
        data = arguments.getString("Data","");
        msgCheck = arguments.getString("MsgCheck", "");
        
        titleText = (TextView)rootView.findViewById(activity.getId("tv_head_title"));
        stateText = (TextView)rootView.findViewById(activity.getId("tv_state"));
        backImage = (ImageView)rootView.findViewById(activity.getId("iv_head_back"));
        // With the header arrow hidden, the ways out are btn_back, the home icon and the back key.
        backImage.setVisibility(View.GONE);
        backButton = (Button)rootView.findViewById(activity.getId("btn_back"));
        backButton.setOnClickListener(this);
        
        rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new CommonResultCloseListener(this));
        
        //绑定文字
        bindResultText();
    }
    
    /**
     * Each check compares from with a different constant, so at most one branch applies. For
     * ChangePhone, MsgCheck "1" shows the pending-review text; any other value shows Data as the
     * new number. For CommonPasswordUpdate, Data holds LoginPwd or TrsPwd, and any other Data sets
     * no text.
     */
    private void bindResultText()
    {
        if("ChangeBindCard".equals(from))
        {
            titleText.setText("变更绑定卡");
            stateText.setText("绑定卡变更成功！");
        }
        if("ChangePhone".equals(from))
        {
            titleText.setText("手机号码修改");
            
            if("1".equals(msgCheck))
            {
                stateText.setText("您的申请已提交，待银行审核通过后将发送短信通知您！");
            }
            else
            {
                stateText.setText("您的新手机号为：" + data + "，请妥善保管！");
            }
            
        }
        if("CommonPasswordUpdate".equals(from))
        {
            if("LoginPwd".equals(data))
            {
                titleText.setText("登录密码修改");
                stateText.setText("登录密码修改成功！");
            }
            else if("TrsPwd".equals(data))
            {
                titleText.setText("交易密码修改");
                stateText.setText("交易密码修改成功！");
            }
        }
        if("CreditCard".equals(from))
        {
            titleText.setText("信用卡在线申请");
            stateText.setText("您的申请已提交，待银行审核！");
        }
        if("GetCash".equals(from))
        {
            titleText.setText("提现");
            stateText.setText("提现成功！");
        }
        if("LogOff".equals(from))
        {
            titleText.setText("电子账户注销");
            stateText.setText("电子账户注销成功！");
        }
        if("Recharge".equals(from))
        {
            titleText.setText("充值");
            stateText.setText("充值成功！");
        }
        if("RetrieveConfirm".equals(from))
        {
            titleText.setText("找回登录密码");
            stateText.setText("找回登录密码成功！");
        }
        if("TransPasswordReset".equals(from))
        {
            titleText.setText("交易密码重置");
            stateText.setText("您的申请已提交，待银行审核通过后将发送短信通知您！");
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(activity.getLayoutId("common_result"), null);
        initViews();
        return rootView;
    }
    
    /**
     * Consumes only the back key, returning true; any other key returns false. For LogOff, logout
     * runs before the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if("LogOff".equals(from))
            {
                activity.logout();
            }
            // 返回前一页面
            activity.finish();
            result = true;
        }
        else
        {
            result = false;
        }
        
        return result;
    }
    
    /**
     * Does the same as the back key, so LogOff logs out whichever way the user leaves.
     */
    @Override
    public void onClick(View v) {
        //确定
        if(v.getId() == activity.getId("btn_back"))
        {
            if("LogOff".equals(from))
            {
                activity.logout();
            }
            
            activity.finish();
        }
    }
}
