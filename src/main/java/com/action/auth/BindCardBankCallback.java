/*
 * Turns a bank lookup response into a one-row card list on the bind card screen, pairing the
 * bankId fixed at construction with the BankName from the response.
 */
package com.action.auth;

import android.view.View;

import java.util.ArrayList;

import com.lansabex.model.BankCard;
import com.lansabex.callback.JsonResultCallback;
import com.lansabex.ui.adapter.BankCardAdapter;

import org.json.JSONObject;

class BindCardBankCallback implements JsonResultCallback{
	final BindCardFragment fragment;
	/**
	 * Supplied by the caller that started the lookup; the response only contributes the name.
	 */
	private final String bankId;
	
	BindCardBankCallback(BindCardFragment fragment, String bankId) {
		super();
		this.fragment = fragment; 
		this.bankId = bankId;
	}

	@Override
	public void onSuccess(JSONObject result) {
		fragment.contentLayout.setVisibility(View.VISIBLE);
		// A missing BankName gives an empty name, but the row is still added.
		String bankNameString = result.optString("BankName");
		ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
		BankCard bankCard = new BankCard();
		bankCard.setBankId(bankId);
		bankCard.setBankName(bankNameString);
		bankCards.add(bankCard);
		// A new adapter replaces any earlier one on each success, so the list shows exactly one
		// card.
		fragment.cardListAdapter = new BankCardAdapter(fragment.activity,bankCards);
		fragment.bindCardList.setAdapter(fragment.cardListAdapter);
	}

	@Override
	public void onFailure(JSONObject result) {
	}
}
