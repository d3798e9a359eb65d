/*
 * Builds the account tab: a header with name, title and avatar from shared preferences, the
 * account number, asset and balance fields, and shortcuts that launch bind-card, recharge,
 * withdrawal and two web pages through Controller. Loading is driven by flags: setUserVisibleHint
 * reloads each time the tab is shown, onPause marks data stale, and onResume reloads stale data
 * only while tab 2 is current and no visibility-driven load is pending. Logout broadcasts blank
 * the fields and mark them stale. The account query is sent only when logged in with a bound card;
 * otherwise a dialog asks the user to bind one.
 */
package com.lansabex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NApplication;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Bank extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private ImageView headPicView;
	private TextView nameView;
	private TextView sexView;
	private TextView accountView;
	/** 资产 */
	TextView assetsView;
	/** 绑卡 */
	private TextView bindCardView;
	/** 明细查询 */
	private TextView transactionView;
	/** 账户详情 */
	private TextView accountDetailView;
	/** 可分配余额 */
	TextView balanceView;
	/** 充值 */
	private TextView rechargeView;
	private TextView getCashView;

	public final String accountInfoUrl = "accountinfoqry.do";
	public final String productUrl = "accountproductqry.do";
	/**
	 * Set on pause while logged in and on logout, so the next resume may reload.
	 */
	boolean needRefresh = false;

	/**
	 * True from a visible hint until the next logged-in pause or logout; while set, onResume
	 * leaves reloading to setUserVisibleHint.
	 */
	private boolean visibleHinted = false;
	/**
	 * Set when the tab is shown logged in and cleared only once the account query is sent, so an
	 * unbound card keeps it true and blocks reloads from onResume.
	 */
	boolean loadPending = false;

	/**
	 * 点击事件绑定
	 * 
	 */
	private void bindListeners() {
		headPicView.setOnClickListener(new HeadPicClickListener(this));
	}

	/**
	 * 加载账户信息
	 * 
	 */
	private void loadAccountInfo() {
		// Sends the default login parameters to EAcctInfoQry.do, with an AccountQueryCallback
		// built around this fragment.
		HashMap<String, String> data = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "EAcctInfoQry.do", data,
				true, false, new AccountQueryCallback(this));
	}

	/**
	 * 查询明细
	 * 
	 */
	final void loadDetail() {
		HashMap<String, String> data = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "EacctDetailQuery.do", data,
				false, true, new DetailQueryCallback(this));
	}

	/**
	 * 加载个人信息
	 * 
	 */
	public void refreshUserInfo() {
		// Does nothing while logged out, so the fields keep what they last showed, blank after a
		// logout.
		if (Constant.isLogin) {
			nameView.setText(activity.sharedPreUtil
					.getString("CifName"));
			// The avatar and title follow CommonUtil.parityFlag of the stored idNo: "0" picks the
			// female icon and title, any other result the male ones.
			boolean isFemale = "0".equals(CommonUtil
					.parityFlag(activity.sharedPreUtil
							.getString("idNo")));
			if (isFemale) {
				headPicView.setImageResource(activity.getDrawableId("icon_female"));
				sexView.setText(" 女士");
			} else {
				headPicView.setImageResource(activity.getDrawableId("icon_male"));
				sexView.setText(" 先生");
			}

			// The account number comes from NApplication rather than preferences and is shown
			// through formatCardNo.
			accountView.setText(CommonUtil
					.formatCardNo(NApplication.eAcctNo));

			// Without a bound card no query is sent and loadPending keeps its value, so when it is
			// set onResume will not reload until the tab is shown again.
			if (!NApplication.hasBoundBankCard) {
				AlertUtil.ShowAlertDialog(activity, "请先绑定银行卡",
						new BindCardDialogListener(this));
			} else {
				// Cleared before the query goes out, which lets later resumes reload.
				loadPending = false;
				loadAccountInfo();
			}

		}

	}

	/**
	 * 初始化view
	 * 
	 */
	public void initViews(View view) {
		headPicView = (ImageView) view.findViewById(activity.getId("iv_my_head_pic"));// 头像
		nameView = (TextView) view.findViewById(activity.getId("tv_my_name"));// 姓名
		sexView = (TextView) view.findViewById(activity.getId("tv_sex"));// 性别
		accountView = (TextView) view.findViewById(activity.getId("tv_my_account"));// 账号
		assetsView = (TextView) view.findViewById(activity.getId("tv_my_assets"));// 资产
		bindCardView = (TextView) view.findViewById(activity.getId("tv_my_bdcard"));// 绑卡
		bindCardView.setOnClickListener(this);

		transactionView = (TextView) view.findViewById(activity.getId("tv_my_mxcx"));// 明细查询
		accountDetailView = (TextView) view.findViewById(activity
				.getId("tv_my_zhxq"));// 账户详情
		balanceView = (TextView) view.findViewById(activity
				.getId("tv_my_available_balance"));// 可分配余额
		rechargeView = (TextView) view.findViewById(activity.getId("tv_my_recharge"));// 充值
		rechargeView.setOnClickListener(this);
		getCashView = (TextView) view.findViewById(activity.getId("tv_my_getcash"));
		getCashView.setOnClickListener(this);

		transactionView.setOnClickListener(this);
		accountDetailView.setOnClickListener(this);
		activity.setControlBg(rechargeView);
		activity.setControlBg(getCashView);

	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id with an id resolved by name; a given view matches at
		// most one.
		if (v.getId() == activity.getId("tv_my_bdcard")) {// 绑定银行卡
			Controller.startAction(activity, "F", "Auth_BindCard", "",null);
		}
		if (v.getId() == activity.getId("tv_my_recharge")) {// 充值
			Controller.startAction(activity, "F", "Auth_Recharge1", "",null);

		}
		if (v.getId() == activity.getId("tv_my_getcash")) {// 提现
			Controller.startAction(activity, "F", "Auth_GetCash1", "",null);
		}
		if (v.getId() == activity.getId("tv_my_mxcx")) {
			// The web actions carry their title and action id as a JSON string; put with literal
			// keys and string values does not throw, so the catch only logs.
			JSONObject obj = new JSONObject();
			try {
				obj.put("ActionName", "交易明细");
				obj.put("ActionId", "MyAccountQry");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Controller.startAction(activity, "T", "Web_Web", obj.toString(),null);
		}
		if (v.getId() == activity.getId("tv_my_zhxq")) {// 账户详情
			JSONObject obj = new JSONObject();
			try {
				obj.put("ActionName", "账户详情");
				obj.put("ActionId", "MyAccountDetail");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Controller.startAction(activity, "T", "Web_Web", obj.toString(),null);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("ui_fg_tab_my"), null);
		initViews(rootView);
		bindListeners();
		return rootView;
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String act, String resultData, ObserverCallback callback) {
		// 退出登录：清空账户信息，标记数据过期，再次登录回到本页时重新加载
		if ("Global|Logout".equals(act)) {
			headPicView.setImageDrawable(null);
			nameView.setText("");
			sexView.setText("");
			accountView.setText("");
			assetsView.setText("");
			balanceView.setText("");
			// needRefresh marks the data stale and clearing visibleHinted lets onResume reload on
			// a later resume.
			needRefresh = true;
			visibleHinted = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a logged-in pause marks data stale, so pausing while logged out leads to no reload
		// on resume.
		if (Constant.isLogin) {
			needRefresh = true;
			visibleHinted = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: the app is left and reopened on tab 2 after a completed load; pause set
		// needRefresh and cleared visibleHinted, loadPending is false, so this resume reloads once
		// and clears needRefresh.
		if (!visibleHinted && TabMainFragment.currentTab == 2 && !loadPending
				&& needRefresh) {
			refreshUserInfo();
			needRefresh = false;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads every time the tab is shown; logged in, loadPending then blocks onResume until the
		// query is sent.
		if (isVisibleToUser) {
			visibleHinted = true;
			// Logged out, loadPending becomes false and refreshUserInfo returns without touching
			// the views.
			loadPending = Constant.isLogin;
			refreshUserInfo();
		}
	}

}
