/*
 * Finishes the activity hosting RegisterFirstFragment on click, which ends the first registration
 * step along with the screen.
 */
package com.action.auth;

import android.view.View;

class RegisterFirstCloseListener implements View.OnClickListener 
{
	final RegisterFirstFragment registerFirstFragment;
	
	RegisterFirstCloseListener(RegisterFirstFragment registerFirstFragment){
		this.registerFirstFragment = registerFirstFragment;
	}
    
    public void onClick(View v) {
    	registerFirstFragment.activity.finish();
    }
}
