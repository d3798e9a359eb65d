/*
 * Loads the signed accounts for a cross-bank recharge. It stores the List array on
 * Recharge1Fragment and shows a hint dialog when the list is absent or empty. Otherwise it builds
 * outAcctInfo from the list and shows the payer card number and name.
 */
package com.action.auth;

import com.melvitix.core.util.AlertUtil;

import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.util.CommonUtil;

class SignedAccountCallback implements JsonResultCallback
{
	final Recharge1Fragment recharge1Fragment;
	
	SignedAccountCallback(Recharge1Fragment recharge1Fragment){
		this.recharge1Fragment = recharge1Fragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		try
		{
			// If List is missing, getJSONArray throws and bankList keeps its earlier value; a null
			// value then triggers the hint below.
			recharge1Fragment.bankList = result.getJSONArray("List");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (recharge1Fragment.bankList == null || recharge1Fragment.bankList.length() == 0)
		{
			AlertUtil.ShowHintDialog(recharge1Fragment.activity, "请先签约银联在线", null);
			return;
		}
		// AcNo and AcName, read from this map, are also sent as the payer by
		// Recharge1NextCallback.
		recharge1Fragment.outAcctInfo = CommonUtil.jsonArrayToMap(recharge1Fragment.bankList);
		
		recharge1Fragment.tvPayerAcno.setText(CommonUtil.formatCardNo(recharge1Fragment.outAcctInfo.get("AcNo")) + "/" + recharge1Fragment.outAcctInfo.get("AcName"));
	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
