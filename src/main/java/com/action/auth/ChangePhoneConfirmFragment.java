/*
 * Submits a new mobile number for the logged-in account. onCreateView inflates the layout and runs
 * initViews, which stores the fragment arguments, wires the header and submit button and
 * immediately posts GenToken.do to ChangePhoneConfirmTokenCallback. Tapping submit runs
 * validateInput and, when the field is not empty, posts BindMobPhoneModify.do to
 * ChangePhoneConfirmResultCallback with the MsgCheck argument, the typed number and the current
 * token. This fragment handles the back and submit clicks itself.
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
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;

/**
 * 手机号码修改
 */
public class ChangePhoneConfirmFragment extends BaseFragment implements View.OnClickListener {


    private View rootView;

    EditText newPhoneInput;
    private ImageView backIcon;
    private Button submitButton;
    private TextView titleText;


    /**
     * Starts empty and is sent as _tokenName on submit; if nothing has set it by then, an empty
     * token is posted.
     */
    String token = "";
    private Bundle arguments;

    private void initViews() {
        // submitPhoneChange reads MsgCheck from this bundle, so the fragment needs arguments, and
        // an absent key puts null into the request.
        arguments = getArguments();

        rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new ChangePhoneConfirmBackListener(this));
        submitButton = (Button) rootView.findViewById(activity.getId("btn_submit"));
        submitButton.setOnClickListener(this);
        backIcon = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
        backIcon.setOnClickListener(this);
        newPhoneInput = (EditText) rootView.findViewById(activity.getId("et_new_phonenumber"));
        titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
        titleText.setText("手机号码修改");

        // Requested as soon as the view is built, before the user has a chance to tap submit.
        fetchToken();
    }

    /**
     * 获取Token
     */
    final void fetchToken() {
        HashMap<String, String> loginParams = CommonUtil.defaultLoginParams();
        NetRequestHelper.sendPostRequest(activity,
                "GenToken.do", loginParams, true, true,
                new ChangePhoneConfirmTokenCallback(this));
    }

    /**
     * 提交手机号变更申请
     */
    private void submitPhoneChange() {
        if (validateInput()) {
            HashMap<String, String> loginParams = CommonUtil.defaultLoginParams();
            // The single input fills both NewMobilePhone and NewMobilePhoneConfirm, so the two
            // always match.
            loginParams.put("MsgCheck", arguments.getString("MsgCheck"));
            loginParams.put("NewMobilePhone", newPhoneInput.getText().toString());
            loginParams.put("NewMobilePhoneConfirm", newPhoneInput.getText().toString());
            loginParams.put("_tokenName", token);
            NetRequestHelper.sendPostRequest(activity,
                    "BindMobPhoneModify.do", loginParams, true, true,
                    new ChangePhoneConfirmResultCallback(this));
        }
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Only emptiness is checked: a single space or "abc" passes and is sent unchanged.
        if (newPhoneInput.getText() == null || "".equals(newPhoneInput.getText().toString())) {
            AlertUtil.ShowHintDialog(activity, "请输入新手机号码", null);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Back removes only this fragment with finishFragment, unlike BindCardFragment, which
        // finishes the activity.
        if (v.getId() == activity.getId("iv_head_back")) {
            finishFragment();
        }
        if (v.getId() == activity.getId("btn_submit")) {
            submitPhoneChange();
        }

    }

    @Override
    public void noticeReceiver(BaseActivity activity, String noticeCode,
                               String dataKey, ObserverCallback callback) {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(activity.getLayoutId("auth_change_phone_confirm"), null);
        initViews();
        return rootView;
    }
}
