/*
 * Finishes the activity hosting RegisterSecondFragment on click, which discards the second
 * registration step together with the screen.
 */
package com.action.auth;

import android.view.View;

class RegisterSecondCloseListener implements View.OnClickListener 
{
	final RegisterSecondFragment registerSecondFragment;
	
	RegisterSecondCloseListener(RegisterSecondFragment registerSecondFragment){
		this.registerSecondFragment = registerSecondFragment;
	}
    
    public void onClick(View v) {
    	registerSecondFragment.activity.finish();
    }
}
