/*
 * A ScrollView that intercepts a touch only when both its normal interception and a
 * GestureDetector agree.
 */
package com.lansabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 结合手势判断是否拦截触摸事件的scrollview
 * @ClassName: VerticalScrollView
 */
public class VerticalScrollView extends ScrollView{

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * already exists when the detector is built.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new VerticalScrollGestureListener(this);
    private GestureDetector gestureDetector;
    
    public VerticalScrollView(Context context) {
        super(context, null);
        gestureDetector = new GestureDetector(context, gestureListener);
    }
    
    public VerticalScrollView(Context context, AttributeSet attrs){
    	super(context,attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }
	
    // intercept only when the gesture listener also accepts the event
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees only the events ScrollView would intercept, because && skips it
        // otherwise.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
	
}
