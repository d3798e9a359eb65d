package com.lansabex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.melvitix.core.util.LogUtil;

import java.util.ArrayList;

/**
 * Serves a fixed list of fragments, one page per entry. Fragments already created are kept by the
 * FragmentManager, so changing the list after first display may not take effect.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	ArrayList<Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		// The list is kept by reference; its size is the page count.
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * support-v4 r7's ViewPager measures a page as soon as it adds it during layout, so a pager
	 * inside a page (the product tab's) finishes its update while the outer pager's transactions
	 * run, and executing them again is refused. The transaction is committed by then, and the run
	 * in progress carries it out.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		try {
			super.finishUpdate(container);
		} catch (IllegalStateException e) {
			LogUtil.d("MyFragmentPagerAdapter", "嵌套的页面随外层事务执行");
		}
	}
}
