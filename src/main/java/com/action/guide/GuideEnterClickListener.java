/*
 * Handles the guide's enter button: it starts the Loading_SplashScreen action, closes the guide,
 * then stores isScan as true so GuideFragment skips the guide next time.
 */
package com.action.guide;

import android.view.View;

import com.melvitix.core.control.Controller;

class GuideEnterClickListener implements View.OnClickListener {
	final GuideFragment fragment;

	GuideEnterClickListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Controller.startAction(fragment.activity, "F",
						"Loading_SplashScreen", "", null);
		this.fragment.finishFragment();
		fragment.activity.sharedPreUtil.setState("isScan", true);
	}
}
