/*
 * Finishes the activity that hosts Recharge1Fragment when clicked, so the whole screen closes, not
 * only this fragment.
 */
package com.action.auth;

import android.view.View;

class Recharge1CloseListener implements View.OnClickListener 
{
	final Recharge1Fragment recharge1Fragment;
	
	Recharge1CloseListener(Recharge1Fragment recharge1Fragment){
		this.recharge1Fragment = recharge1Fragment;
	}
 
    public void onClick(View v) {
    	recharge1Fragment.activity.finish();
    }
}
