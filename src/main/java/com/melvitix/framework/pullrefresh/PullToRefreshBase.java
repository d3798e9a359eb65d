/*
 * Vertical container that keeps a header above the refreshable child, hidden by a top padding of
 * minus the header height, and scrolls itself to reveal that header. onInterceptTouchEvent starts
 * a drag once a vertical move passes the touch slop, but only in a direction the subclass allows
 * (child at top for down, at bottom for up). onTouchEvent then scrolls by half the finger
 * distance. On release it notifies the listener if the pull reached the header height, then the
 * Scroller animates back to zero through computeScroll, which resets the header at the end. Both
 * touch paths share mDownY, mOffset, mIsBeingDragged and mPullingDown.
 */
package com.melvitix.framework.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.melvitix.framework.intf.OnRefreshListener;

/**
 * 下拉/上拉刷新容器：头部视图藏在可刷新视图上方。可刷新视图到顶时下拉露出头部，
 * 到底时上拉；拉动距离超过头部高度后松手，通知OnRefreshListener，随后收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 手指移动距离与视图移动距离之比 */
    private static final float FRICTION = 2.0f;
    /** 收回动画时长，ms */
    private static final int SCROLL_DURATION = 300;

    protected T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    /**
     * Measured once in the constructor and used both as the hidden padding and as the refresh
     * threshold; if it is 0, release never refreshes and the header gets no onPull.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private final Scroller mScroller;
    private OnRefreshListener<T> mRefreshListener;
    /**
     * Y where the gesture started; startDrag replaces it with the Y of the starting move, so the
     * scroll begins at 0 instead of jumping by the slop.
     */
    private float mDownY;
    /**
     * Signed content offset after friction: positive while pulling down, negative while pulling
     * up; release compares its absolute value with mHeaderHeight.
     */
    private float mOffset;
    private boolean mIsBeingDragged = false;
    /**
     * Fixed by startDrag for the whole gesture; pullTo clamps the offset to this side of zero.
     */
    private boolean mPullingDown = true;

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);

        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        // UNSPECIFIED specs let the header report its natural height before any layout pass,
        // because the height is needed right away for the padding and its layout params.
        mHeaderLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the child all the vertical space the header leaves.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // 头部移出可见区域
        setPadding(0, -mHeaderHeight, 0, 0);
    }

    /**
     * 创建头部视图
     */
    protected abstract LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs);

    /**
     * 创建可刷新的视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新视图是否已到顶，可以下拉
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 可刷新视图是否已到底，可以上拉
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float deltaY = event.getY() - mDownY;
                    // A downward move needs the child at its top and an upward move needs it at
                    // its bottom; moves within the slop stay with the child. Example: with slop 8,
                    // a deltaY of 12 while at the top starts a downward drag.
                    if (deltaY > mTouchSlop && isReadyForPullDown()) {
                        startDrag(event, true);
                    } else if (deltaY < -mTouchSlop && isReadyForPullUp()) {
                        startDrag(event, false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the child, which receives
        // ACTION_CANCEL.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Reached when no child took the down; the gesture is claimed only if a pull in
                // some direction is possible, so that later MOVE events come here.
                return isReadyForPullDown() || isReadyForPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // 事件未被子视图消费时在这里开始拖动
                    onInterceptTouchEvent(event);
                }
                if (mIsBeingDragged) {
                    // FRICTION halves the distance: a 200 px finger move shifts the content 100
                    // px.
                    pullTo((event.getY() - mDownY) / FRICTION);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // release retracts the header whether or not the threshold was reached.
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // On the frame that reaches the end, computeScrollOffset returns true and isFinished is
        // true, so onReset runs once per retract; later calls return false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (mScroller.isFinished()) {
                mHeaderLayout.onReset();
            } else {
                // Asks for another frame until the scroll ends.
                postInvalidate();
            }
        }
    }

    private void startDrag(MotionEvent event, boolean pullingDown) {
        mIsBeingDragged = true;
        mPullingDown = pullingDown;
        mDownY = event.getY();
        mOffset = 0;
        // Stops a retract that is still running, so computeScroll does not move the view against
        // the new drag.
        mScroller.forceFinished(true);
    }

    private void pullTo(float offset) {
        // Clamping stops a downward drag from scrolling past the rest position the other way;
        // pulling down and then back above the start gives 0.
        mOffset = mPullingDown ? Math.max(0, offset) : Math.min(0, offset);
        // Negative scroll moves the content down and reveals the header; for a pull-up the
        // positive scroll moves the content up.
        scrollTo(0, -(int) mOffset);
        // Only a downward pull reports progress to the header, and the guard avoids dividing by
        // zero. Example: offset 150 with header 100 gives scale 1.5.
        if (mPullingDown && mHeaderHeight > 0) {
            mHeaderLayout.onPull(mOffset / mHeaderHeight);
        }
    }

    /**
     * 松手：超过头部高度时通知刷新，然后收回
     */
    private void release() {
        // A refresh fires only when the pulled distance reached the header height and a listener
        // is set. Example: header 100 with offset -120 while pulling up calls onPullUpToRefresh.
        if (mHeaderHeight > 0 && Math.abs(mOffset) >= mHeaderHeight && mRefreshListener != null) {
            if (mPullingDown) {
                mHeaderLayout.onRefreshing();
                mRefreshListener.onPullDownToRefresh(this);
            } else {
                mRefreshListener.onPullUpToRefresh(this);
            }
        }
        mOffset = 0;
        // Animates from the current scroll back to zero over 300 ms; invalidate starts the
        // computeScroll loop that drives it.
        mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), SCROLL_DURATION);
        invalidate();
    }
}
