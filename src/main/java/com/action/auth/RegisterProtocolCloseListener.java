/*
 * Finishes the activity hosting RegisterProtocalFragment when clicked, so closing the protocol
 * view also closes everything else in that activity.
 */
package com.action.auth;

import android.view.View;

class RegisterProtocolCloseListener implements View.OnClickListener 
{
	final RegisterProtocalFragment registerProtocalFragment;
	
	RegisterProtocolCloseListener(RegisterProtocalFragment registerProtocalFragment){
		this.registerProtocalFragment = registerProtocalFragment;
	}
    
    public void onClick(View v) {
    	registerProtocalFragment.activity.finish();
    }
}
