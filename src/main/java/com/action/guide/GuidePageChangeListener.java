/*
 * Keeps the guide's indicator and enter button in step with the ViewPager as pages are selected;
 * the scroll callbacks do nothing.
 */
package com.action.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideFragment fragment;

	GuidePageChangeListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Checks the child of indicatorGroup at the same index as the page. With four pages, selecting
	 * index 3 makes the enter button visible.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) this.fragment.indicatorGroup.getChildAt(position))
						.setChecked(true);
		// Shows the enter button only on the last page and hides it on the others.
		if (position == this.fragment.guidePages.size() - 1)
			this.fragment.enterButton.setVisibility(View.VISIBLE);
		else
			this.fragment.enterButton.setVisibility(View.GONE);
	}
}
