/*
 * Finishes the fragment's host activity on click, so the whole screen closes rather than only the
 * fragment.
 */
package com.action.auth;

import android.view.View;

class CommonPasswordUpdateClickListener implements View.OnClickListener{
	final CommonPasswordUpdateFragment fragment;
	
	CommonPasswordUpdateClickListener(CommonPasswordUpdateFragment commonPasswordUpdateFragment){
		this.fragment = commonPasswordUpdateFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
