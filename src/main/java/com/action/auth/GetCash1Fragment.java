/*
 * Takes a withdrawal amount and sends the first transfer-confirmation request. initViews binds the
 * views, attaches the amount watcher and at once posts TransferOutPre.do, whose reply goes to
 * GetCash1InfoCallback. The payer and payee fields, transferType and availableBalance are never
 * assigned in this class; they are only read by submitTransfer and the two package-level query
 * methods. On the next button, submitTransfer validates the amount, builds one of two parameter
 * sets from transferType and posts it with GetCash1SubmitCallback.
 */
package com.action.auth;

import android.os.Bundle;
import android.text.TextUtils;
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

public class GetCash1Fragment extends BaseFragment implements View.OnClickListener{
	private View rootView;
	TextView payeeBankView;
	TextView electronicAccountView;
	TextView availBalanceView;
	TextView payeeAccountView;
	TextView amountCapsView;
	EditText amountInput;
	private Button nextButton;
	private ImageView backButton;
	private TextView titleView;
	
	//参数变量定义
	String payerAccountNo;
	String payerAccountName;
	String payerBankAcType;
	String payeeAccountNo;
	String payeeAccountName;
	String mobilePhone;
	String transferType;
	String payeeBankName;
	String payeeBankAcType;
	String payeeBranchName;
	String payeeBranchId;
	String crossPayerBankAcType;
	//可用余额
	protected double availableBalance;
	
	private void initViews() {
		payeeBankView = (TextView)rootView.findViewById(activity.getId("tv_payee_bank"));
		electronicAccountView = (TextView)rootView.findViewById(activity.getId("tv_dianzi_acno"));
		availBalanceView = (TextView)rootView.findViewById(activity.getId("tv_avail_bal"));
		payeeAccountView = (TextView)rootView.findViewById(activity.getId("tv_payee_acno"));
		amountCapsView = (TextView)rootView.findViewById(activity.getId("tv_trans_money_daxie"));
		amountInput = (EditText)rootView.findViewById(activity.getId("et_trans_money"));
		nextButton = (Button)rootView.findViewById(activity.getId("btn_next"));
		titleView = (TextView)rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("提现");
		View home = rootView.findViewById(activity.getId("iv_head_home"));
		home.setOnClickListener(new GetCash1CloseClickListener(this));
		backButton = (ImageView)rootView.findViewById(activity.getId("iv_head_back"));
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// The watcher is attached before the pre-request is sent.
		addAmountWatcher();
		
		loadTransferPre();
 	}
	
	//加载转账的前置信息
	private void loadTransferPre(){
		HashMap<String, String> postParams = CommonUtil.defaultLoginParams();
		// Sends only the default login parameters; nothing extra is added.
		NetRequestHelper.sendPostRequest(activity, "TransferOutPre.do", postParams, true, false, new GetCash1InfoCallback(this));
	}
	
	//增加输入转账金额的监听器
	private void addAmountWatcher(){
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
	}
	
	//查询银行名称
	final void queryBankInfo(){
		// When payeeAccountNo is null or empty, no request is sent and no callback runs. Nothing
		// in this class calls this method.
		if (!TextUtils.isEmpty(payeeAccountNo)) {
			HashMap<String, String> postParams = CommonUtil.defaultLoginParams();
			postParams.put("AccountNo", payeeAccountNo);
			
			NetRequestHelper.sendPostRequest(activity, "queryBankInfo.do", postParams, false, true, new BankNameCallback(this));
		}		
	}
	
	//查询储种账号信息
	final void querySavingAccounts(){
		// Unlike queryBankInfo, this has no emptiness check: payerAccountNo and payerBankAcType
		// are put as they are, null included.
		HashMap<String, String> postParams = CommonUtil.defaultLoginParams();
		postParams.put("AccountNo", payerAccountNo);
		postParams.put("AccountBankAcType", payerBankAcType);
		NetRequestHelper.sendPostRequest(activity, "SavActsQry.do", postParams, false, true, new AvailBalanceCallback(this));
	}
	
	//提交转账
	private void submitTransfer(){
		// If checkAmount fails, it has already shown a hint dialog and nothing is sent.
		if (checkAmount()) {
			HashMap<String, String> postParams = CommonUtil.defaultLoginParams();
			// Stays empty when transferType is neither "Cross" nor "Inner". The post then carries
			// only the login parameters and an empty action name.
			String actionUrl = "";
			// "Cross" uses the Payer/Payee...Account key names, crossPayerBankAcType and fixed
			// InterbankType, TrsMode and FundUsage values. "Inner" uses shorter key names and
			// payerBankAcType, and it sends transferType itself as BankFlag.
			if ("Cross".equals(transferType)) {
				postParams.put("PayerAccountNo", payerAccountNo);
				postParams.put("PayerAccountName", payerAccountName);
				postParams.put("PayerAccountBankAcType", crossPayerBankAcType);
				postParams.put("PayeeAccountNo", payeeAccountNo);
				postParams.put("PayeeAccountName", payeeAccountName);
				postParams.put("MobilePhone", mobilePhone);
				postParams.put("InterbankType", "PAY2G");
				postParams.put("TrsMode", "P");
				postParams.put("FundUsage", "用途");
				postParams.put("PayeeBranchId", payeeBranchId);
				postParams.put("PayeeBranchName", payeeBranchName);
				// The amount goes out as the raw typed text, not the parsed double.
				postParams.put("TrsAmount", amountInput.getText().toString());
				actionUrl = "IncityTransferConfirm.do";
			} else if ("Inner".equals(transferType)) {
				postParams.put("PayerAcNo", payerAccountNo);
				postParams.put("PayerName", payerAccountName);
				postParams.put("BankAcType", payerBankAcType);
				postParams.put("PayeeAcNo", payeeAccountNo);
				postParams.put("PayeeAcName", payeeAccountName);
				postParams.put("MobilePhone", mobilePhone);
				postParams.put("BankFlag", transferType);
				postParams.put("BankName", payeeBankName);
				postParams.put("PayeeBankAcType", payeeBankAcType);
				postParams.put("Amount", amountInput.getText().toString());
				actionUrl = "TransferOutConfirm.do";
			}
			
			NetRequestHelper.sendPostRequest(activity, actionUrl, postParams, true, true, new GetCash1SubmitCallback(this));
		}			
	}
	

	
	//检查金额输入
	private boolean checkAmount(){
		// The empty check runs first, so parseDouble below never receives "". Example: with
		// availableBalance 100.0, input "150" gives 100.0 < 150.0, so the insufficient-balance
		// hint shows and false is returned. Input "100" passes because the test is strictly
		// less-than.
		if (amountInput.getText() == null ||
				"".equals(amountInput.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入转出金额", null);
			return false;
		} else if (availableBalance < Double.parseDouble(amountInput.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "可用余额不足", null);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String notice,
			String data, ObserverCallback callback) {

	}
	//点击事件
	@Override
	public void onClick(View v) {
		if(v.getId() == activity.getId("iv_head_back")){//标题栏返回按钮
			// Back closes the whole host activity, not just this fragment.
			activity.finish();
		}
		if(v.getId() == activity.getId("btn_next")){//下一步按钮
			submitTransfer();
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				activity.getLayoutId("auth_enchashment1"), null);
		// initViews uses rootView, so it must follow the inflate.
		initViews();
		return rootView;
	}

}
