/*
 * Second withdrawal step. It shows the transfer read from the "data" argument JSON, takes a
 * transaction password and an SMS code, and posts the final transfer. initViews binds views and
 * calls loadTransferParams, which fills the summary, creates the SMS timer and posts GenToken.do.
 * The next button checks the password and posts Timestamp.do. submitTransfer takes a randomKey,
 * merges transferParams into the login parameters and picks its endpoint from BankFlag.
 * transferParams is the state shared by the display, the SMS request and the submission.
 */
package com.action.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GetCash2Fragment extends BaseFragment implements View.OnClickListener{
	View rootView;
	private TextView payerAccountView;
	private TextView payeeAccountView;
	private TextView openBankView;
	private TextView amountView;
	private TextView amountCapsView;
	private TextView useView;
	private PEEditText passwordInput;
	EditText verifyCodeInput;
	
	private EditText useInput;//用途
	//按钮
	Button verifyButton;
	private Button nextButton;
	private ImageView backButton;
	private LinearLayout useLayout;//用途开头布局
	private TextView titleView;
	private String dataJson;
	TextView verifyPromptView;
	SmsTimer smsTimer;
	//转账所用的所有参数
	HashMap<String, String>  transferParams = new HashMap<String, String>();
	@SuppressLint("NewApi")
	private void initViews() {
		//获取转账所需要的所有参数
		dataJson = getArguments().getString("data","");
		//控件控制
		payerAccountView = (TextView)rootView.findViewById(activity.getId("tv_dianzi_acno"));
		openBankView = (TextView) rootView.findViewById(activity.getId("tv_open_bank"));
		payeeAccountView = (TextView)rootView.findViewById(activity.getId("tv_payee_acno"));
		amountCapsView = (TextView)rootView.findViewById(activity.getId("tv_trans_money_daxie"));
		amountView = (TextView)rootView.findViewById(activity.getId("tv_trans_money"));
		useView = (TextView) rootView.findViewById(activity.getId("tv_use"));
		
		verifyPromptView = (TextView)rootView.findViewById(activity.getId("tv_verify_prompt"));
		passwordInput = (PEEditText) rootView.findViewById(activity.getId("pe_trans_pwd"));//密码输入控件
		// The password field is initialized with PIN attributes before any other call on it.
		passwordInput.initialize(EditTextAttrFactory.createPinAttrs("cash_pwd"), activity);
		useLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_input_use"));
		useInput = (EditText)rootView.findViewById(activity.getId("et_use"));//用途输入
		verifyCodeInput = (EditText)rootView.findViewById(activity.getId("et_verify_info"));
		nextButton = (Button) rootView.findViewById(activity.getId("btn_next"));
		verifyButton = (Button) rootView.findViewById(activity.getId("btn_verify"));
		titleView = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("提现");
		View home = rootView.findViewById(activity.getId("iv_head_home"));
		home.setOnClickListener(new GetCash2CloseClickListener(this));
		backButton = (ImageView)rootView.findViewById(activity.getId("iv_head_back"));
		//注册事件监听器
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		loadTransferParams();
	}
	
	//加载转账前返回的所有信息
	private void loadTransferParams(){
		// With empty data the map stays empty and the views keep their layout text, but the timer
		// and token request below still run.
		if (!TextUtils.isEmpty(dataJson)) {
			try {
				//转换为Map
				transferParams = CommonUtil.jsonObjectToMap(new JSONObject(dataJson));
				
				// "Cross" reads TrsAmount, PayerAccountNo and PayeeAccountNo; any other BankFlag,
				// or none, reads Amount, PayerAcNo and PayeeAcNo. Example: TrsAmount "1200" parses
				// to 1200.0 and is shown through CommonUtil.formatAmount followed by " 元".
				if ("Cross".equals(transferParams.get("BankFlag"))) {//判断转账方式
					double transAmount = Double.parseDouble(transferParams
							.get("TrsAmount"));
					amountView.setText(CommonUtil.formatAmount(transAmount) + " 元");
					payerAccountView
							.setText(transferParams.get("PayerAccountNo"));
					payeeAccountView.setText(transferParams.get("PayeeAccountNo"));
				} else {
					double transAmount = Double.parseDouble(transferParams
							.get("Amount"));
					amountView.setText(CommonUtil.formatAmount(transAmount) + " 元");
					payerAccountView.setText(transferParams.get("PayerAcNo"));
					payeeAccountView.setText(transferParams.get("PayeeAcNo"));
				}
				// The amount in words comes from amount_daxie in both branches.
				amountCapsView.setText(transferParams.get("amount_daxie"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		//初始化校验码倒计时
		smsTimer = new GetCash2SmsTimer(this, 60000, 1000, verifyButton);//创建对象
		
		generateToken();//获取令牌
	}
	
	final void submitTransfer(String randomKey){//转出提交
		
		// The public key is set before getValue reads the password below.
		passwordInput.setPublicKey(HomeUiConfig.encodedPayload);
		HashMap<String, String> postParams = CommonUtil.defaultLoginParams();//构建基本参数
		String actionUrl = "";
		if (transferParams != null) {
			// putAll runs after the defaults, so any key in transferParams replaces the default
			// login value of the same name.
			postParams.putAll(transferParams);	//集合添加所有数据
			// A missing BankFlag falls through to TransferOut.do. If transferParams were null,
			// actionUrl would stay "".
			if ("Cross".equals(transferParams.get("BankFlag"))) {
				actionUrl = "IncityTransfer.do";
			} else {
				actionUrl = "TransferOut.do";
			}
		}
		
		//密码验证
		postParams.put("TrsPassword", passwordInput.getValue(randomKey));
		//校验码验证
		postParams.put("_pTokenName", verifyCodeInput.getText().toString());
		
		NetRequestHelper.sendPostRequest(activity, actionUrl, postParams, false, true, new GetCash2SubmitCallback(this));
	}
	
	//检查交易密码是否输入
	private void checkAndSubmit(){
		if (checkPasswordInput()) {
			//请求时间戳,最后回调进行转账提交
			HashMap<String, String> postParams = CommonUtil.defaultLoginParams();
			NetRequestHelper.sendPostRequest(activity, "Timestamp.do", postParams, true, false, new GetCash2ContentCallback(this));
		}		
	}
	
	//检查密码输入
	private boolean checkPasswordInput(){
		// Only a return of -1 counts as no input; any other value passes.
		if (passwordInput.validity_check() == -1) {
			AlertUtil.ShowHintDialog(activity, "请输入交易密码", null);
			return false;
		} else {
			return true;
		}
	}
	

	//进入页面时获取令牌
	final void generateToken(){
		HashMap<String, String> postParams = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "GenToken.do", postParams, true, true, new GetCash2TokenCallback(this));
	}
	
	//获取短信验证码
	public void requestSmsCode(){
		//启动倒计时，验证码输入框获得焦点
		smsTimer.start();
		// The countdown starts and focus moves to the code field before the request is sent.
		verifyCodeInput.requestFocus();
		//带上手机号和交易代码
		Map<String, String> postParams = CommonUtil.defaultLoginParams();
		// MobilePhone is added only when parameters were loaded; otherwise only the login
		// parameters and TransCode are sent.
		if (transferParams.size()>0) {
			postParams.put("MobilePhone",transferParams.get("MobilePhone"));
		}
		postParams.put("TransCode", "TransferOut");
		NetRequestHelper.sendPostRequest(activity, "GenPhoneTokenForPublicForTransfer.do", postParams, false, false, new GetCash2SmsSendCallback(this));
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String id, String params,
			ObserverCallback callback) {
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == activity.getId("iv_head_back")){//标题栏返回按钮
			finishFragment();
		}
		if(v.getId() == activity.getId("btn_verify")){//获取验证码
			requestSmsCode();
		}
		if(v.getId() == activity.getId("btn_next")){//下一步按钮
			checkAndSubmit();
		}
	}
	//生命周期管理
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_enchashment2"), null);
		initViews();
		return rootView;
	}
	
	 @Override  
	 public void onDestroyView() {
	 	super.onDestroyView();
	 	// The password field is released and the timer stopped before the reference is dropped;
	 	// loadTransferParams creates a fresh timer on the next view creation.
	 	passwordInput.onDestroy();
	 	smsTimer.stop();
	 	smsTimer = null;
	 }

}
