/*
 * Routes a tap on a grid cell. During edit mode a tap only leaves edit mode. A tap on the last
 * cell opens ActionListActivity for a result. Any other tap is matched on the item's ActionId.
 * Several ids first check for a logged-in user with no bound card, show an alert, and on a
 * positive answer start Auth_RegisterSecond through a dialog callback. Otherwise the matching
 * action starts directly, and unmatched ids go to ActionRouter.
 */
package com.lansabex.ui.adapter;

import android.view.View;

import com.melvitix.core.control.Controller;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.lansabex.ui.ActionListActivity;
import com.lansabex.ui.util.ActionRouter;
import com.lansabex.ui.util.NApplication;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {
		final GridMenuAdapter adapter;
		private final int position;

		ItemClickListener(GridMenuAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Checked before anything else, so a tap while editing never opens an action.
			if (adapter.editMode) {
				adapter.editMode = false;
				adapter.refresh();
			} else if (position == adapter.items.size() - 1) {
				// ActionListResultCallback reloads the sorted actions into this adapter when the
				// opened screen reports back.
				adapter.activity.startAcForResult(ActionListActivity.class, null, new ActionListResultCallback(this));
			} else {
				final ActionItem item = adapter.items.get(position);

				// 打开或更多按钮
				if ("zhinengcunkuan".equals(item.ActionId)) {
					Controller.startAction(adapter.activity, "F", "Auth_IntellFinance", "", null);
				} else if("xinyongkazaixianshengqing".equals(item.ActionId)){
					Controller.startAction(adapter.activity, "F", "Auth_CreditCardApplyMain", "", null);
					
				}else if("daikuanzaixianshenqing".equals(item.ActionId)){
					Controller.startAction(adapter.activity, "F", "Auth_Loan", "", null);
					
				}else if("dianzizhanghuzhuxiao".equals(item.ActionId)){
					// The alert appears only for a logged-in user without a card; a logged-out
					// user starts the action directly.
					if(Constant.isLogin && !NApplication.hasBoundBankCard){
						AlertUtil.ShowAlertDialog(adapter.activity, "请先绑定银行卡", new LogOffDialogCallback(this));
					}else{
						Controller.startAction(adapter.activity, "T", "Auth_LogOff", "", null);
					}
					
				}
				else if("shoujihaomaxiugai".equals(item.ActionId)){
					if(Constant.isLogin && !NApplication.hasBoundBankCard){
						AlertUtil.ShowAlertDialog(adapter.activity, "请先绑定银行卡", new ChangePhoneDialogCallback(this));
					}else{
						Controller.startAction(adapter.activity, "T", "Auth_ChangePhone", null, null);
					}
				}else if("denglumimaxiugai".equals(item.ActionId)){
					// The password update action takes a JSON string argument. Its Flag value,
					// LoginPwd here, is what separates this call from the TrsPwd call below, and
					// this id skips the card check.
					JSONObject obj=new JSONObject();
	        		try {
						obj.put("Flag", "LoginPwd");
						Controller.startAction(adapter.activity, "T", "Auth_CommonPasswordUpdate", obj.toString(), null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
	        		
				}else if("jiaoyimimaxiugai".equals(item.ActionId)){
					if(Constant.isLogin && !NApplication.hasBoundBankCard){
						AlertUtil.ShowAlertDialog(adapter.activity, "请先绑定银行卡", new TransPwdDialogCallback(this));
					}else{
						JSONObject obj=new JSONObject();
		        		try {
							obj.put("Flag", "TrsPwd");
							Controller.startAction(adapter.activity, "T", "Auth_CommonPasswordUpdate", obj.toString(), null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if("jiaoyimimachongzhi".equals(item.ActionId)){
					if(Constant.isLogin && !NApplication.hasBoundBankCard){
						AlertUtil.ShowAlertDialog(adapter.activity, "请先绑定银行卡", new TransPwdResetDialogCallback(this));
					}else{
						Controller.startAction(adapter.activity, "T", "Auth_TransPasswordReset", null, null);
					}
				}else if("guanyuwomen".equals(item.ActionId)){
					Controller.startAction(adapter.activity, "F", "Auth_AboutUs", null, null);
				}else {
					// Example: a logged-in user without a card who taps jijinchanpin or
					// licaichanpin still reaches ActionRouter, while any other unmatched id gets
					// the alert first.
					if(Constant.isLogin && !NApplication.hasBoundBankCard && !"jijinchanpin".equals(item.ActionId) && !"licaichanpin".equals(item.ActionId)){
						AlertUtil.ShowAlertDialog(adapter.activity, "请先绑定银行卡", new ProductDialogCallback(this));
					}else{
						ActionRouter.dispatch(adapter.activity, item);
					}
				}
			}

		}
	}
