/*
 * Builds the product tab as a NoScrollViewPager holding three child fragments, list, arrange and
 * fund, in that order, with a RadioGroup above them whose check changes go to a TabCheckedListener
 * built around this fragment. The pager starts on the first page. Broadcasts are ignored.
 */
package com.lansabex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.adapter.MyFragmentPagerAdapter;
import com.lansabex.ui.view.NoScrollViewPager;

import java.util.ArrayList;

public class Fragment_Product extends BaseFragment {
	private View rootView;
	/** 存放三个fragment的intanse */
	private ArrayList<Fragment> pages;
	/** fragment内容部分的pager */
	NoScrollViewPager contentPager;
	/** pager的适配器 */
	private MyFragmentPagerAdapter pagerAdapter;
	/** 中间tab 的组 */
	public RadioGroup tabGroup;

	public void initViews(View view) {
		// A new page list and new child fragments are built each time the view is created.
		pages = new ArrayList<Fragment>();
		pages.add(new Fragment_Product_List());
		pages.add(new Fragment_Product_Arrange());
		pages.add(new Fragment_Product_Fund());

		contentPager = (NoScrollViewPager) view
				.findViewById(activity
						.getId("product_content_vp"));
		// The adapter gets the activity's fragment manager, and the order of pages above sets each
		// page's index.
		pagerAdapter = new MyFragmentPagerAdapter(activity.getSupportFragmentManager(), pages);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setCurrentItem(0);
		// A limit of 5 exceeds the three pages, so all of them stay created once the pager has
		// laid them out.
		contentPager.setOffscreenPageLimit(5);
		// 中间Tab 导航部分
		tabGroup = (RadioGroup) view
				.findViewById(activity.getId("product_tab_rg"));
		RadioButton radio1 = (RadioButton) view
				.findViewById(activity.getId("radio_1"));
		RadioButton radio2 = (RadioButton) view
				.findViewById(activity.getId("radio_2"));
		RadioButton radio3 = (RadioButton) view
				.findViewById(activity.getId("radio_3"));
		// The listener is attached last, after the pager it can switch has its adapter and first
		// page.
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				activity.getLayoutId("ui_fg_tab_product"), null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String act, String resultData, ObserverCallback callback) {
		
	}
}
