/*
 * Finishes the hosting activity when the change bind card back control is clicked.
 */
package com.action.auth;

import android.view.View;

class ChangeBindCardBackListener implements View.OnClickListener{
	final ChangeBindCardFragment fragment;

	ChangeBindCardBackListener(ChangeBindCardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
