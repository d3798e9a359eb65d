package com.lansabex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
}
