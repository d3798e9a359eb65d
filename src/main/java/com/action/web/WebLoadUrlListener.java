/*
 * Reports the page-load outcome to WebFragment. Success enables the JavaScript back path only for
 * a non-empty actionId and hides the loading mask. Failure turns that path off and leaves the mask
 * as it is.
 */
package com.action.web;

import com.melvitix.framework.intf.OnLoadUrlFinishListener;

class WebLoadUrlListener implements OnLoadUrlFinishListener {
	final WebFragment fragment;

	WebLoadUrlListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
		this.fragment.jsBackEnabled = false;
	}

	@Override
	public void onSuccess() {
		if ((this.fragment.actionId != null)
						&& (!"".equals(this.fragment.actionId)))
			this.fragment.jsBackEnabled = true;
		else
			this.fragment.jsBackEnabled = false;
		this.fragment.activity.hideMaskDialog();
	}
}
