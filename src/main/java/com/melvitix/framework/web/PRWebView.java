/*
 * A pull-to-refresh container whose content is a CSIIWebView. The base class builds the content
 * through createRefreshableView and the header through createHeaderLoadingLayout, and it asks
 * isReadyForPullDown and isReadyForPullUp whether a drag should start a refresh.
 */
package com.melvitix.framework.web;

import android.content.Context;
import android.util.AttributeSet;

import com.melvitix.framework.intf.OnRefreshListener;
import com.melvitix.framework.pullrefresh.LoadingLayout;
import com.melvitix.framework.pullrefresh.PullToRefreshBase;
import com.melvitix.framework.pullrefresh.RotateLoadingLayout;

public class PRWebView extends PullToRefreshBase<CSIIWebView> {

    public PRWebView(Context context) {
        this(context, null);
    }

    public PRWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PRWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context,
                                                      AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    @Override
    public CSIIWebView getRefreshableView() {
        return super.getRefreshableView();
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A pull-down refresh may start only when the page is scrolled to the very top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // getContentHeight is in unscaled page units, and multiplying by the scale gives on-screen
        // pixels; with content 1000, scale 1.5 and view height 800, pull-up is ready once scrollY
        // reaches 1500 - 800 = 700.
        float contentHeight = mRefreshableView.getContentHeight();
        float currentScale = mRefreshableView.getScale();
        float webViewContentHeight = (float) Math.floor(contentHeight
                * currentScale);
        return mRefreshableView.getScrollY() >= (webViewContentHeight - mRefreshableView
                .getHeight());
    }

    @Override
    protected CSIIWebView createRefreshableView(Context context,
                                                AttributeSet attrs) {

        // attrs is not forwarded, and CSIIWebView casts this context to Activity, so PRWebView
        // must be created with an Activity context.
        return new CSIIWebView(context);
    }

    @Override
    public void setOnRefreshListener(
            OnRefreshListener<CSIIWebView> refreshListener) {
        super.setOnRefreshListener(refreshListener);
    }

}
