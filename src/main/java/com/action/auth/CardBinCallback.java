/*
 * Handles the card BIN lookup for RegisterSecondFragment. On success it copies the bank name, bank
 * id and in-bank flag onto the fragment, shows the bank name, and hides or shows the qukuan row
 * and its divider by that flag. On failure it reacts only to the unsupported-card code, by marking
 * the fragment not ready.
 */
package com.action.auth;

import android.view.View;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class CardBinCallback implements JsonResultCallback
{
	final RegisterSecondFragment registerSecondFragment;
	
	CardBinCallback(RegisterSecondFragment registerSecondFragment){
		this.registerSecondFragment = registerSecondFragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		registerSecondFragment.payeeBankName = result.optString("BankName", "");
		registerSecondFragment.payeeBankId = result.optString("BankId", "");
		registerSecondFragment.bankInnerFlag = result.optString("CQBankAcNoFlag", "");

		registerSecondFragment.tvOpenBank.setText(registerSecondFragment.payeeBankName);

		// Only the exact value "0" hides the row and divider; any other value shows both,
		// including the empty default used when CQBankAcNoFlag is absent.
		if ("0".equals(registerSecondFragment.bankInnerFlag))
		{
			registerSecondFragment.rootView.findViewById(registerSecondFragment.activity.getId("iv_line_qukuan")).setVisibility(View.GONE);
			registerSecondFragment.llQukuan.setVisibility(View.GONE);
		} else
		{
			registerSecondFragment.rootView.findViewById(registerSecondFragment.activity.getId("iv_line_qukuan")).setVisibility(View.VISIBLE);
			registerSecondFragment.llQukuan.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onFailure(JSONObject result)
	{
		String errorCode = result.optString("_exceptionMessageCode");
		// Other failure codes leave ready unchanged.
		if ("validation.CardBin.is.not.support".equals(errorCode))
		{
			registerSecondFragment.ready = false;
		}
	}
}
