/*
 * Builds the home tab: a scroll view reset to the top, an auto-scrolling advertisement pager, a
 * notice area backed by a NoticeQry.do request, and a grid of menu actions sorted by CommonUtil.
 * The pager's items come from MenuDataUtil under the home advertisement key, with Constant.Ip
 * passed as the image host and an IntelligentSavingCallback built around this fragment. The scan
 * button sends a ScanQrCode command to CPZXing with a ScanResultCallback. Auto-scrolling follows
 * the fragment's start and stop, which rely on initViews having created the pager.
 */
package com.lansabex.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.MenuDataUtil;
import com.lansabex.ui.R;
import com.lansabex.ui.adapter.GridMenuAdapter;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NetRequestHelper;
import com.lansabex.ui.view.CIViewPager;
import com.lansabex.ui.view.NoScrollGridView;
import com.lansabex.ui.view.PublicNoticeView;
import com.lansabex.ui.view.VerticalScrollView;

import java.util.HashMap;
import java.util.List;

public class Fragment_Home extends BaseFragment implements View.OnClickListener {

	private View rootView;
	public final String intelligentSavingUrl = "intelligentsaving.do";
	/** 顶部轮播view pager */
	private CIViewPager noticeViewPager;
	/** 菜单网格 */
	private NoScrollGridView menuGrid;
	/** 最新公告 */
	PublicNoticeView noticeView;
	/** 整个界面的滚动view */
	private VerticalScrollView scrollView;

	private List<ActionItem> menuItems = null;

	/**
	 * The framework recreates fragments through a public no-argument constructor, so this one has
	 * to stay.
	 */
	public Fragment_Home() {

	}

	/**
	 * 加载最新说明
	 * 
	 */
	private void loadNotice() {
		// The notice request reuses the default login parameters; its callback is handed this
		// fragment.
		HashMap<String, String> data = CommonUtil.defaultLoginParams();
		NetRequestHelper.sendPostRequest(activity, "NoticeQry.do", data, false,
				false, new NoticeQueryCallback(this));
	}

	public void initViews(View view) {

		// 将整个布局view 从上到下滚动到第一项最上边
		scrollView = (VerticalScrollView) view.findViewById(R.id.v_scrollview);
		scrollView.smoothScrollTo(0, 0);
		view.findViewById(activity.getId("head_zxing")).setOnClickListener(this);

		noticeViewPager = (CIViewPager) view.findViewById(activity
				.getId("home_notice_vp"));
		List<ActionItem> imgItem = MenuDataUtil.getInstance().getActionData(
				activity, HomeUiConfig.homeAdvertisementListKey);
		noticeViewPager.setData(imgItem, Constant.Ip,
				new IntelligentSavingCallback(this));

		// 最新公告
		noticeView = (PublicNoticeView) view.findViewById(activity
				.getId("public_notice_vieww"));
		loadNotice();
		// 应用列表
		menuGrid = (NoScrollGridView) view.findViewById(activity
				.getId("home_menu_gv"));

		// The grid shows the order returned by getSortedActions, kept in menuItems.
		menuItems = CommonUtil.getSortedActions(activity);
		GridMenuAdapter adapter = new GridMenuAdapter(activity, menuItems);
		menuGrid.setAdapter(adapter);
		// 设置不响应listview，grid item 的点击状态 就是选中状态的背景颜色
		menuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("head_zxing")) {// 二维码扫描
			Controller.sendCommand(activity, "CPZXing", "ScanQrCode", "",
					new ScanResultCallback(this));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(activity.getLayoutId("ui_fg_tab_home"), null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String act, String resultData, ObserverCallback callback) {
		if (act.equals("Global|login")) {
		}

	}

	@Override
	public void onStart() {
		// Auto-scroll runs only between onStart and onStop, so the pager stops cycling while the
		// fragment is stopped.
		noticeViewPager.startAutoScroll();
		super.onStart();
	}

	@Override
	public void onStop() {
		noticeViewPager.stopAutoScroll();
		super.onStop();
	}

}
