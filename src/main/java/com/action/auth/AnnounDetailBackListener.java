/*
 * Finishes the whole hosting activity when the announcement detail back control is clicked, rather
 * than closing only this fragment.
 */
package com.action.auth;

import android.view.View;

class AnnounDetailBackListener implements View.OnClickListener{
	final AnnounDetailFragment fragment; 
	
	AnnounDetailBackListener(AnnounDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
