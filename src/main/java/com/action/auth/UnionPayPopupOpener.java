/*
 * Shows a full-screen popup over Recharge1Fragment's root view, holding the unionpay image
 * inflated from view_unionpay. A click on the popup's view closes it through UnionPayPopupCloser,
 * which also clears limitPopup.
 */
package com.action.auth;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

class UnionPayPopupOpener implements View.OnClickListener
{
	final Recharge1Fragment recharge1Fragment;
	
	UnionPayPopupOpener(Recharge1Fragment recharge1Fragment){
		this.recharge1Fragment = recharge1Fragment;
	}
    
    @Override
	public void onClick(View v)
	{
    	LayoutInflater inflater = LayoutInflater.from(recharge1Fragment.activity);
		View view = inflater.inflate(recharge1Fragment.activity.getLayoutId("view_unionpay"), null);
		// The close listener is set on the root of the inflated view, not on a separate button.
		view.setOnClickListener(new UnionPayPopupCloser(this));
		
		ImageView imgUnionpay = (ImageView) view.findViewById(recharge1Fragment.activity.getId("iv_unionpay"));
		imgUnionpay.setImageResource(recharge1Fragment.activity.getDrawableId("unionpay"));

		// Each click replaces limitPopup with a new window. FILL_PARENT in both directions makes
		// it cover the full area.
		recharge1Fragment.limitPopup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		recharge1Fragment.limitPopup.showAtLocation(recharge1Fragment.rootView, Gravity.CENTER, 0, 0);
	}
}
