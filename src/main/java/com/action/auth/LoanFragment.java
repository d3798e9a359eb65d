/*
 * Loan application menu. Each of two image buttons starts a Web_Web action with a fixed ActionName
 * and an ActionId chosen by Constant.isLogin. There is no bank-card check. Back finishes the host
 * activity, and the home icon gets LoanCloseClickListener.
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
import com.melvitix.core.util.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanFragment extends BaseFragment implements View.OnClickListener{
	private View rootView;
	private ImageView jlButton;
	private ImageView ptButton;
	private ImageView backButton;
	private TextView titleView;
	
	private void initViews() {
		backButton = (ImageView)rootView.findViewById(activity.getId("iv_head_back"));
		titleView = (TextView)rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("贷款申请");
		 View home = rootView.findViewById(activity.getId("iv_head_home"));
		 home.setOnClickListener(new LoanCloseClickListener(this));
		 backButton.setOnClickListener(this);
		 jlButton = (ImageView)rootView.findViewById(activity.getId("iv_jl"));
		 ptButton = (ImageView)rootView.findViewById(activity.getId("iv_pt"));
		 jlButton.setOnClickListener(this);
		 ptButton.setOnClickListener(this);
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String notice,
			String data, ObserverCallback callback) {

	}

	@Override
	public void onClick(View v) {
		JSONObject args = new JSONObject();
		if(v.getId() == activity.getId("iv_head_back")){//标题栏返回按钮
			activity.finish();
		}
		// Example: when logged in, ActionId is PHDLoanNeedApplyNei; when not, it is
		// PHDLoanApplyWai.
		if(v.getId() == activity.getId("iv_jl")){//普惠贷款点击
			try {
				args.put("ActionName", "金鹿普惠贷申请");
				if(Constant.isLogin){//已登录
					args.put("ActionId", "PHDLoanNeedApplyNei");
				}else{//未登录
					args.put("ActionId", "PHDLoanApplyWai");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sits after the try, so it runs even if a put threw, and it passes "F" where
			// IntellFinanceFragment passes "T".
			Controller.startAction(activity, "F", "Web_Web", args.toString(),
					null);
		}
		// Same pattern for the second button: PTDLoanNeedApplyNei when logged in, PTDLoanApplyWai
		// otherwise.
		if(v.getId() == activity.getId("iv_pt")){//普通贷款点击
			try {
				args.put("ActionName", "普通抵押贷款申请");
				if(Constant.isLogin){//已登录
					args.put("ActionId", "PTDLoanNeedApplyNei");
				}else{//未登录
					args.put("ActionId", "PTDLoanApplyWai");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Controller.startAction(activity, "F", "Web_Web", args.toString(),
					null);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_loan"), null);
		// Views are looked up in rootView, so initViews must follow the inflate.
		initViews();
		return rootView;
	}


}
