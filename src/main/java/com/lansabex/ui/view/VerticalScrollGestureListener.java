/*
 * Gesture listener whose onScroll returns true only when the scroll moved more vertically than
 * horizontally: dx 3, dy 5 gives true, and equal distances give false.
 */
package com.lansabex.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VerticalScrollView scrollView;

    VerticalScrollGestureListener(VerticalScrollView scrollViewRef) {
        scrollView = scrollViewRef;
    }

    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent lastEvent, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
