/*
 * Serves the prebuilt views in the fragment's guidePages list to the ViewPager. Each page view is
 * its own key, so isViewFromObject compares by identity.
 */
package com.action.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
	final GuideFragment fragment;

	GuidePagerAdapter(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in guidePages and can be added again when the page
		// comes back.
		container.removeView(this.fragment.guidePages.get(position));
	}

	@Override
	public int getCount() {
		return this.fragment.guidePages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View item = this.fragment.guidePages.get(position);
		container.addView(item);
		return item;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
