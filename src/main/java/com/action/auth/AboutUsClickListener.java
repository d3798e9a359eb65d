/*
 * Finishes the given fragment when the view this listener is attached to is clicked.
 */
package com.action.auth;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener{
	final AboutUsFragment aboutUsFragment;
	
	AboutUsClickListener(AboutUsFragment aboutUsFragment){
		this.aboutUsFragment = aboutUsFragment;
	}

	@Override
	public void onClick(View currentView) {
		aboutUsFragment.finishFragment();
	}
}
