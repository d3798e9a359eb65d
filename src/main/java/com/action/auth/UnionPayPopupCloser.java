/*
 * Dismisses Recharge1Fragment's limitPopup when clicked and drops the reference, so the fragment
 * holds no popup until the opener runs again.
 */
package com.action.auth;

import android.view.View;

class UnionPayPopupCloser implements View.OnClickListener
{
	final UnionPayPopupOpener opener;
	
	UnionPayPopupCloser(UnionPayPopupOpener opener){
		this.opener = opener;
	}
    
    @Override
	public void onClick(View v)
	{
    	opener.recharge1Fragment.limitPopup.dismiss();
		opener.recharge1Fragment.limitPopup = null;
	}
}
