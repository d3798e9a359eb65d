/*
 * Menu of three savings products. Each image button starts a Web_Web action with its own
 * ActionName and ActionId. The exception is a logged-in user with no bound bank card, who gets a
 * bind-card alert with a listener class specific to that button. Back finishes the host activity,
 * and the home icon gets IntellFinanceCloseClickListener.
 */
package com.action.auth;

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
import com.lansabex.ui.util.NApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class IntellFinanceFragment extends BaseFragment implements View.OnClickListener{
	private View rootView;
	private ImageView suixincunButton;
	private ImageView yuexiangcunButton;
	private ImageView wuhuicunButton;
	private ImageView backButton;
	private TextView titleView;
	private void initViews() {
		backButton = (ImageView)rootView.findViewById(activity.getId("iv_head_back"));
		titleView = (TextView)rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("智能理财");
		backButton.setOnClickListener(this);
		View home = rootView.findViewById(activity.getId("iv_head_home"));
		home.setOnClickListener(new IntellFinanceCloseClickListener(this));
		
		suixincunButton = (ImageView)rootView.findViewById(activity.getId("iv_suixincun"));
		yuexiangcunButton = (ImageView)rootView.findViewById(activity.getId("iv_yuexiangcun"));
		wuhuicunButton = (ImageView)rootView.findViewById(activity.getId("iv_wuhuicun"));
		 suixincunButton.setOnClickListener(this);
		 yuexiangcunButton.setOnClickListener(this);
		 wuhuicunButton.setOnClickListener(this);
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String notice,
			String data, ObserverCallback callback) {

	}

	@Override
	public void onClick(View v) {
		// A fresh JSON object is made per click and filled only in the branch whose id matches.
		JSONObject args = new JSONObject();
		if(v.getId() == activity.getId("iv_head_back")){//标题栏返回按钮
			activity.finish();
		}
		if(v.getId() == activity.getId("iv_suixincun")){
			// The alert needs both conditions. A logged-out user skips it and goes straight to the
			// web action, as does a logged-in user with a bound card. The other two branches
			// repeat this test with their own listener classes.
			if(Constant.isLogin && !NApplication.hasBoundBankCard){//如果登陆参数为真且未绑卡
				AlertUtil.ShowAlertDialog(activity, "请先绑定银行卡",
						new IntellFinanceRegisterAlert(this));
				
			}else{
				// put declares JSONException; if it were thrown, startAction below still runs with
				// whatever args holds.
				try {
					args.put("ActionName", "金鹿随心存");
					args.put("ActionId", "SuiXinSav");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// All three branches pass "T" here, where LoanFragment passes "F".
				Controller.startAction(activity, "T", "Web_Web", args.toString(),
						null);
			}
		}
		if(v.getId() == activity.getId("iv_yuexiangcun")){
			if(Constant.isLogin && !NApplication.hasBoundBankCard){//如果登陆参数为真且未绑卡
				AlertUtil.ShowAlertDialog(activity, "请先绑定银行卡",
						new IntellFinanceRegisterAlertTwo(this));
			}else{				
				try {
					args.put("ActionName", "金鹿悦享存");
					args.put("ActionId", "YueXiangSav");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Controller.startAction(activity, "T", "Web_Web", args.toString(),
						null);
			}
		}
		if(v.getId() == activity.getId("iv_wuhuicun")){
			if(Constant.isLogin && !NApplication.hasBoundBankCard){//如果登陆参数为真且未绑卡
				AlertUtil.ShowAlertDialog(activity, "请先绑定银行卡",
						new IntellFinanceRegisterAlertThree(this));
			}else{				
				try {
					args.put("ActionName", "金鹿五惠存");
					args.put("ActionId", "WuHuiSav");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Controller.startAction(activity, "T", "Web_Web", args.toString(),
					null);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_intell_finance"), null);
		initViews();
		return rootView;
	}


}
