/*
 * Finishes the activity hosting Recharge2Fragment on click, which closes the recharge screen
 * instead of going back to the previous fragment.
 */
package com.action.auth;

import android.view.View;

class Recharge2CloseListener implements View.OnClickListener 
{
	final Recharge2Fragment recharge2Fragment;
	
	Recharge2CloseListener(Recharge2Fragment recharge2Fragment){
		this.recharge2Fragment = recharge2Fragment;
	}
    
    public void onClick(View v) {
    	recharge2Fragment.activity.finish();
    }
}
