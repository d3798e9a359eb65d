/*
 * Opens the version screen on top of the about-us fragment when the version row is clicked.
 */
package com.action.auth;

import android.view.View;

class AboutUsVersionClickListener implements View.OnClickListener{
	
	final AboutUsFragment fragment;
	
	AboutUsVersionClickListener(AboutUsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		VersionFragment f = new VersionFragment();
		fragment.startFragment(f, true);
	}
	
}
