/*
 * Hides the activity's loading mask once BrowserFragment's page loads successfully; a failed load
 * leaves the mask as it is.
 */
package com.action.web;

import com.melvitix.framework.intf.OnLoadUrlFinishListener;

class BrowserLoadUrlListener implements OnLoadUrlFinishListener {
	final BrowserFragment fragment;

	BrowserLoadUrlListener(BrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess() {
		this.fragment.activity.hideMaskDialog();
	}
}
