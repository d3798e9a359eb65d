/*
 * Pages through a fixed list of views, where each page object is the view itself. destroyItem
 * leaves views in place. For that reason, instantiateItem first detaches a view from any pager
 * still holding it before adding it at index 0.
 */
package com.lansabex.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

	private List<? extends View> views;

	public MyPagerAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions are wrapped with modulo, so with 3 views position 4 would map to view 1.
		if (views.size() > 0 && views.get(position % views.size()).getParent() != null) {
			((ViewPager) views.get(position % views.size()).getParent()).removeView(views
					.get(position % views.size()));
		}
		try {
			((ViewPager) container).addView(views.get(position % views.size()), 0);
		} catch (Exception e) {
		}

		return views.get(position % views.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
