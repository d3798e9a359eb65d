/*
 * Header-view contract driven by PullToRefreshBase. It receives onPull with the pulled fraction
 * while dragging, onRefreshing after a release past the header height, and onReset when the
 * retract scroll ends.
 */
package com.melvitix.framework.pullrefresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 下拉刷新的头部视图，随下拉、刷新、复位三种状态变化
 */
public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    /**
     * 下拉中
     *
     * @param scale 已下拉距离与头部高度之比，达到1时松手即刷新
     */
    protected abstract void onPull(float scale);

    /**
     * 松手后开始刷新
     */
    protected abstract void onRefreshing();

    /**
     * 头部收回后复位
     */
    protected abstract void onReset();
}
