package com.melvitix.framework.intf;

import android.view.View;

import com.melvitix.framework.pullrefresh.PullToRefreshBase;

/**
 * Told when a pull-to-refresh view is released past its header.
 */
public interface OnRefreshListener<V extends View> {

	/** 下拉刷新 */
	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	/** 上拉加载 */
	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
