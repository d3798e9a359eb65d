package com.lansabex.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The purpose of this class is to disable page swipe gesture in view pager
 */
public class NoScrollViewPager extends ViewPager {

	/**
	 * ctor
	 * 
	 * @param context
	 */
	public NoScrollViewPager(Context context) {
		super(context);
	}

	/**
	 * ctor
	 * 
	 * @param context
	 * @param attrs
	 */
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * when true, swipe gestures are ignored
	 */
	private boolean swipeLocked = true;

	/*
	 * @see android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view
	 * .MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While locked, the pager never intercepts, so its children still receive taps.
		return swipeLocked ? false : super.onInterceptTouchEvent(event);
	}

	/*
	 * @see android.support.v4.view.ViewPager#onTouchEvent(android.view.MotionEvent
	 * )
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked, touches that reach the pager itself are not consumed, so no drag can
		// start.
		return swipeLocked ? false : super.onTouchEvent(event);
	}

	/*
	 * @see android.support.v4.view.ViewPager#scrollTo(int, int)
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	/*
	 * @see android.support.v4.view.ViewPager#setCurrentItem(int)
	 */
	@Override
	public void setCurrentItem(int item) {
		// The one-argument form always jumps without animation. Call the two-argument form to
		// animate.
		super.setCurrentItem(item, false);
	}

	/*
	 * @see android.support.v4.view.ViewPager#setCurrentItem(int, boolean)
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}


}
