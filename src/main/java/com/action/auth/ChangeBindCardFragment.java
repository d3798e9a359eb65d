/*
 * Lets the user replace their bound card with a new card number, gated by a bank lookup, an
 * SMS-style verification code and a bank password. The verify button first triggers
 * queryBankByAccount while bankType is empty, and sends the code request once it is set; the next
 * button validates the inputs and then asks Timestamp.do for a timestamp. submitChange takes that
 * timestamp to read the encrypted password and posts everything to RelaAcctUpd.do. bankType,
 * bankId, bankName and token are package-private and are filled by the reply callbacks rather than
 * by this class, so their values depend on which replies have arrived.
 */
package com.action.auth;

import android.os.Bundle;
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
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 变更绑定卡界面
 */
public class ChangeBindCardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Empty until a bank lookup sets it. Per the note in submitChange, "0" is cross-bank and "1"
     * is in-bank. An empty value blocks both the verify code and the submit.
     */
    String bankType = "";
    /**
     * Sent as _tokenName on submit. It stays empty unless the GenToken reply fills it.
     */
    String token = "";

    View rootView;
    TextView bindCardText, verifyPromptText;

    EditText newCardInput, verifyInput;
    TextView openBankText;
    private TextView ownerText;
    private PEEditText bankInnerPwdInput, bankOuterPwdInput;

    private ImageView backIcon;

    LinearLayout innerLayout, outerLayout;

    /**
     * Neither field is assigned in this class; submitChange sends whatever they hold as
     * PayeeBankName and PayeeBankId.
     */
    String bankName, bankId;     // 开户银行名称、编号

    private TextView titleText;
    private Button nextButton;



    Button verifyButton;
    /**
     * Created in initViews and nulled in onDestroyView, so it exists only while the view does.
     */
    SmsTimer smsTimer;

    /**
     * 提交变更绑定卡
     */
    final void submitChange(String timestamp) {

        // The key is set on both inputs just before either value is read, whichever bank type is
        // used.
        bankInnerPwdInput.setPublicKey(HomeUiConfig.encodedPayload);
        bankOuterPwdInput.setPublicKey(HomeUiConfig.encodedPayload);

        // Each request starts from a fresh default map, so parameters never carry over between
        // calls.
        HashMap<String, String> loginParams = CommonUtil.defaultLoginParams();
        loginParams.put("PayeeBankId", bankId);
        loginParams.put("PayeeBankName", bankName);
        loginParams.put("BankInner", bankType);// 0跨行 1行内
        loginParams.put("NewAcNo", newCardInput.getText().toString());

        // Only the input matching bankType is read. Any other value sends no TrsPassword at all.
        if ("0".equals(bankType)) {
            loginParams.put("TrsPassword", bankOuterPwdInput.getValue(timestamp));
        } else if ("1".equals(bankType)) {
            loginParams.put("TrsPassword", bankInnerPwdInput.getValue(timestamp));
        }
        loginParams.put("_tokenName", this.token);
        // The phone number comes from shared preferences rather than from user input, and the same
        // key is sent with the verify code request.
        loginParams.put("MobilePhone", activity.sharedPreUtil.getString("MobilePhone"));

        // 校验信息
        loginParams.put("_pTokenName", verifyInput.getText().toString());

        NetRequestHelper.sendPostRequest(activity,
                "RelaAcctUpd.do", loginParams, false, true,
                new ChangeBindCardResultCallback(this));
    }


    private void initViews() {
        innerLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_bankinner"));
        outerLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_bankouter"));

        newCardInput = (EditText) rootView.findViewById(activity.getId("et_bind_card"));

        verifyInput = (EditText) rootView.findViewById(activity.getId("et_verify_info"));
        bindCardText = (TextView) rootView.findViewById(activity.getId("tv_bind_card"));
        verifyPromptText = (TextView) rootView.findViewById(activity.getId("tv_verify_prompt"));

        rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new ChangeBindCardBackListener(this));


        newCardInput.addTextChangedListener(new ChangeBindCardTextWatcher(this));

        verifyInput.setOnTouchListener(new ChangeBindCardTouchListener(this));

        openBankText = (TextView) rootView.findViewById(activity.getId("tv_open_bank"));
        ownerText = (TextView) rootView.findViewById(activity.getId("tv_owner"));
        // The owner name shown is the stored CifName and cannot be edited on this screen.
        ownerText.setText(activity.sharedPreUtil.getString("CifName"));

        bankInnerPwdInput = (PEEditText) rootView.findViewById(activity.getId("pe_bankinner_password"));
        bankOuterPwdInput = (PEEditText) rootView.findViewById(activity.getId("pe_bankouter_pwd"));

        // Each password input gets its own attribute set from a distinct key, so the in-bank and
        // cross-bank inputs are configured separately.
        bankInnerPwdInput.initialize(EditTextAttrFactory.createPinAttrs("bankinner_pwd"), activity);
        bankOuterPwdInput.initialize(EditTextAttrFactory.createPinAttrs("bankouter_pwd"), activity);

        verifyButton = (Button) rootView.findViewById(activity.getId("btn_verify"));
        nextButton = (Button) rootView.findViewById(activity.getId("btn_next"));
        backIcon = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
        titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
        titleText.setText("变更绑定卡");

        backIcon.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Counts down 60000 ms in 1000 ms ticks, so 60 ticks, driving verifyButton.
        smsTimer = new ChangeBindCardSmsTimer(this, 60000L, 1000L, verifyButton);
        // Requested on every view creation, so a recreated view asks for a fresh token.
        fetchToken();

    }



    /**
     * 查询账号关联的银行信息
     */
    final void queryBankByAccount() {
        HashMap<String, String> loginParams = CommonUtil.defaultLoginParams();
        // The lookup uses the raw card text, including any spaces or partial input, exactly as
        // typed.
        loginParams.put("AccountNo", newCardInput.getText().toString());
        NetRequestHelper.sendPostRequest(activity,
                "queryBankInfo.do", loginParams, true, true,
                new ChangeBindCardBankCallback(this));
    }

    /**
     * 校验输入
     */
    private boolean validateInputs() {
        // Checks run in order and stop at the first failure with a hint. For example, a card
        // number with bankType "1" and an empty in-bank password makes validity_check return -1,
        // so the user sees "请输入行内交易密码" and false is returned. A bankType other than "0" or "1"
        // passes without any password check.
        boolean isChecked = false;
        if (newCardInput.getText() == null || "".equals(newCardInput.getText().toString())) {
            AlertUtil.ShowHintDialog(activity, "请输入新卡号", null);
            return isChecked;
        } else if (bankType == null || "".equals(bankType)) {
            AlertUtil.ShowHintDialog(activity, "未查询到开户行", null);
            return isChecked;
        } else {
            if ("1".equals(bankType)) {
                if (bankInnerPwdInput.validity_check() == -1) {
                    AlertUtil.ShowHintDialog(activity, "请输入行内交易密码", null);
                    return isChecked;
                }
            } else if ("0".equals(bankType)) {
                if (bankOuterPwdInput.validity_check() == -1) {
                    AlertUtil.ShowHintDialog(activity, "请输入电子账户交易密码", null);
                    return isChecked;
                }
            }

        }
        isChecked = true;
        return isChecked;
    }

    /**
     * 获取时间戳
     */
    private void checkAndFetchTimestamp() {

        // When validation fails nothing is sent, so no timestamp is requested and submitChange is
        // not reached from this path.
        if (validateInputs()) {
            HashMap<String, String> loginParams = CommonUtil.defaultLoginParams();
            NetRequestHelper.sendPostRequest(activity,
                    "Timestamp.do", loginParams, true, false,
                    new ChangeBindCardMessageCallback(this));
        }
    }


    /**
     * Each call asks for a new token, whose reply may overwrite the token field used by
     * submitChange.
     */
    final void fetchToken() {
        HashMap<String, String> loginParams = CommonUtil.defaultLoginParams();
        NetRequestHelper.sendPostRequest(activity,
                "GenToken.do", loginParams, true, true,
                new ChangeBindCardTokenCallback(this));
    }

    /**
     * 获取校验信息
     */
    public void requestVerifyCode() {
        // An empty card number only shows a hint. With a card number but no bankType, the press
        // runs the bank lookup instead and sends no code request; a later press after bankType is
        // set sends it.
        if (newCardInput.getText() == null || "".equals(newCardInput.getText().toString())) {
            AlertUtil.ShowHintDialog(activity, "请输入新卡号", null);
        } else if (bankType == null || "".equals(bankType)) {
            queryBankByAccount();
        } else {
            // The countdown starts before the request is sent, whatever its outcome.
            smsTimer.start();
            // Focus moves to the code field so the user can type the code as soon as it arrives.
            verifyInput.requestFocus();
            Map<String, String> loginParams = CommonUtil.defaultLoginParams();
            loginParams.put("MobilePhone", activity.sharedPreUtil.getString("MobilePhone"));
            // TransCode names the same transaction as RelaAcctUpd.do, the endpoint submitChange
            // posts to.
            loginParams.put("TransCode", "RelaAcctUpd");
            NetRequestHelper.sendPostRequest(activity,
                    "GenPhoneTokenForPublicForTransfer.do", loginParams, false, false,
                    new ChangeBindCardPromptCallback(this));
        }
    }

    @Override
    public void noticeReceiver(BaseActivity activity, String id,
                               String params, ObserverCallback callback) {


    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but each compares against a different view id, so one
        // click runs at most one action.
        if (v.getId() == activity.getId("iv_head_back")) {
            // Unlike BindCardFragment, back here pops only this fragment.
            finishFragment();
        }
        if (v.getId() == activity.getId("btn_verify")) {                    // 手机验证码
            requestVerifyCode();
        }
        if (v.getId() == activity.getId("btn_next")) {
            checkAndFetchTimestamp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root's XML layout params are not applied.
        rootView = inflater.inflate(activity.getLayoutId("auth_change_bind_card"), null);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, and the password inputs and timer are released afterwards.
        super.onDestroyView();
        // Both password inputs and the timer are released with the view. smsTimer is then null
        // until onCreateView runs initViews again, so nothing may touch it in between.
        bankInnerPwdInput.onDestroy();
        bankOuterPwdInput.onDestroy();
        smsTimer.stop();
        smsTimer = null;
    }
}
