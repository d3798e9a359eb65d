/*
 * Runs the first recharge step. Building the view colours the last four characters of the limit
 * text, opens the UnionPay popup when that text is tapped, and requests TransferInPre.do, whose
 * reply goes to PayeeInfoCallback. queryUnionPay, querySavActs and queryBankInfo post follow-up
 * queries from the payer and payee fields, each to its own callback. The next button validates by
 * bankFlag and bankType. It then posts UnionPayGetheringConfirm.do for Cross plus UNIONPAY, or
 * TransferInConfirm.do whenever bankFlag is not Cross. The back key closes an open limitPopup
 * before anything else.
 */
package com.action.auth;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.AlertUtil;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;

import org.json.JSONArray;

public class Recharge1Fragment extends BaseFragment implements View.OnClickListener {

	View rootView;
	TextView tvPayerBank;
	TextView tvPayeeAcno;
	TextView tvPayerAcno;
	TextView tvAvailBal;
	EditText etTransMoney;
	TextView tvTransMoneyCapital;
	private Button btnNext;
	private ImageView ivHeadBack;
	String payerAcNo;
	String payeeAcNo;
	String payeeName;
	String payeeBankAcType;
	String mobilePhone;
	String payeeAcType;
	String payerName;
	String bankFlag;
	String bankName;
	/**
	 * Compared with the typed amount only when bankFlag is Inner.
	 */
	double availBal;
	JSONArray bankList;
	/**
	 * Starts empty, so a Cross/UNIONPAY transfer is refused until something fills it with the
	 * signed account's details.
	 */
	HashMap<String, String> outAcctInfo = new HashMap<String, String>();
	LinearLayout llAvailBal;
	private TextView tvHeadTitle;
	private TextView tvLimit;
	PopupWindow limitPopup;
	/**
	 * Starts empty, so a Cross flag without a set bankType skips both the UNIONPAY and EBANK
	 * branches.
	 */
	String bankType = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_recharge1"), null);
		initView();
		return rootView;
	}

	private void initView() {
		tvLimit = (TextView) rootView.findViewById(activity.getId("tv_limit"));
		String limit = tvLimit.getText().toString();
		SpannableStringBuilder sb = new SpannableStringBuilder(limit);
		// The span covers the last four characters, so the text must be at least 4 long. For a
		// 10-character text it colours indexes 6 to 10, and because the end is inclusive, text
		// added at the end also turns blue.
		sb.setSpan(new ForegroundColorSpan(Color.BLUE), limit.length() - 4, limit.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvLimit.setText(sb);
		tvLimit.setOnClickListener(new UnionPayPopupOpener(this));
		tvPayerBank = (TextView) rootView.findViewById(activity.getId("tv_payer_bank"));
		tvPayeeAcno = (TextView) rootView.findViewById(activity.getId("tv_payee_acno"));
		tvPayerAcno = (TextView) rootView.findViewById(activity.getId("tv_payer_acno"));
		tvAvailBal = (TextView) rootView.findViewById(activity.getId("tv_availBal"));
		etTransMoney = (EditText) rootView.findViewById(activity.getId("et_trans_money"));
		tvTransMoneyCapital = (TextView) rootView.findViewById(activity.getId("tv_trans_money_daxie"));
		btnNext = (Button) rootView.findViewById(activity.getId("btn_next"));
		btnNext.setOnClickListener(this);
		tvHeadTitle = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		tvHeadTitle.setText("充值");
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new Recharge1CloseListener(this));
		ivHeadBack = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		ivHeadBack.setOnClickListener(this);
		llAvailBal = (LinearLayout) rootView.findViewById(activity.getId("ll_availbal"));
		etTransMoney.addTextChangedListener(new RechargeAmountTextWatcher(this));
		// The payer and payee fields used by the later queries and the confirm request start
		// unset, until this request's callback or other package code fills them.
		requestTransferInPre();
	}

	private void requestTransferInPre() {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "TransferInPre.do", params, true, false, new PayeeInfoCallback(this));
	}

	final void queryUnionPay() {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		params.put("RcvAcctNo", payeeAcNo);
		params.put("PayerAcNo", payerAcNo);
		params.put("PayerName", payerName);
		NetRequestHelper.sendPostRequest(activity, "UnionPayQry.do", params, false, true, new SignedAccountCallback(this));
	}

	final void querySavActs() {
		HashMap<String, String> params = CommonUtil.defaultLoginParams();
		params.put("AccountNo", payerAcNo);
		params.put("AccountBankAcType", payeeAcType);
		NetRequestHelper.sendPostRequest(activity, "SavActsQry.do", params, false, true, new AvailableBalanceCallback(this));
	}

	final void queryBankInfo() {
		// Skipped entirely when payerAcNo is null or empty, so bankName keeps its earlier value.
		if (!TextUtils.isEmpty(payerAcNo)) {
			HashMap<String, String> params = CommonUtil.defaultLoginParams();
			params.put("AccountNo", payerAcNo);
			NetRequestHelper.sendPostRequest(activity, "queryBankInfo.do", params, false, false, new RechargeBankNameCallback(this));
		}
	}

	private boolean checkInput() {
		boolean valid = false;
		// Only Cross with UNIONPAY requires signed account info; EBANK passes this check and is
		// stopped later in confirmTransfer.
		if ("Cross".equals(bankFlag)) {
			if ("UNIONPAY".equals(bankType)) {
				if (outAcctInfo == null || outAcctInfo.size() == 0) {
					AlertUtil.ShowHintDialog(activity, "请先签约银联在线", null);
					return valid;
				}
			} else if ("EBANK".equals(bankType)) {
			}
		}
		if (etTransMoney.getText() == null || "".equals(etTransMoney.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "请输入转入金额", null);
			return valid;
		}
		// The balance check applies only to Inner transfers; for example, availBal 100.0 with an
		// input of 150 shows the insufficient-balance hint.
		if ("Inner".equals(bankFlag) && availBal < Double.parseDouble(etTransMoney.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "可用余额不足", null);
			return valid;
		}
		valid = true;
		return valid;
	}

	private void confirmTransfer() {
		if (checkInput()) {
			HashMap<String, String> params = CommonUtil.defaultLoginParams();
			String api = "";
			if ("Cross".equals(bankFlag)) {
				if ("UNIONPAY".equals(bankType)) {
					params.put("PayerAcctNo", outAcctInfo.get("AcNo"));
					params.put("PayerAcctName", outAcctInfo.get("AcName"));
					params.put("PayeeAcctType", payeeAcType);
					params.put("PayeeAcctNo", payeeAcNo);
					params.put("PayeeAcctName", payeeName);
					params.put("BankId", "");
					params.put("BankName", bankName);
					params.put("FundUsage", "用途");
					params.put("TrsAmount", etTransMoney.getText().toString());
					// putAll runs last, so any outAcctInfo key with the same name as an entry
					// above replaces it.
					params.putAll(outAcctInfo);
					api = "UnionPayGetheringConfirm.do";
				} else if ("EBANK".equals(bankType)) {
					// EBANK returns with a not-yet-available hint, so no request is sent for it.
					AlertUtil.ShowHintDialog(activity, "此方式尚未完善", null);
					return;
				}
			} else {
				// This branch covers every bankFlag other than Cross, including null, and sends
				// the fields from the payee and balance queries.
				params.put("PayerAcNo", payerAcNo);
				params.put("PayerName", payerName);
				params.put("BankAcType", payeeAcType);
				params.put("PayeeAcNo", payeeAcNo);
				params.put("PayeeAcName", payeeName);
				params.put("MobilePhone", mobilePhone);
				params.put("BankFlag", bankFlag);
				params.put("BankName", bankName);
				params.put("PayeeBankAcType", payeeBankAcType);
				params.put("Amount", etTransMoney.getText().toString());
				api = "TransferInConfirm.do";
			}
			NetRequestHelper.sendPostRequest(activity, api, params, true, true, new Recharge1NextCallback(this));
		}
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String key, String desc, ObserverCallback callback) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("btn_next")) {
			confirmTransfer();
		}
		if (v.getId() == activity.getId("iv_head_back")) {
			activity.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open limit popup takes the first back press, which closes it and is consumed; the
			// next press reaches the base class.
			if (limitPopup != null && limitPopup.isShowing()) {
				limitPopup.dismiss();
				limitPopup = null;
				return true;
			}
			handled = super.onKeyDown(keyCode, event);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
