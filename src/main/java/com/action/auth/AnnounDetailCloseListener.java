/*
 * Handles a click on the announcement detail close control by calling the fragment's
 * finishFragment, unlike the back listener, which finishes the activity.
 */
package com.action.auth;

import android.view.View;

class AnnounDetailCloseListener implements View.OnClickListener{
	final AnnounDetailFragment fragment; 
	
	AnnounDetailCloseListener(AnnounDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.finishFragment();
	}
}
