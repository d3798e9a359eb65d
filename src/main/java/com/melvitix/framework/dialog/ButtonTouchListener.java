/*
 * Gives a dialog button press feedback: its background turns light grey on touch-down and back to
 * white on touch-up. Returning false leaves the event unconsumed, so the click listener still
 * runs.
 */
package com.melvitix.framework.dialog;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * 对话框内控件触摸时的阴影效果
 * 
 * 
 */

class ButtonTouchListener implements View.OnTouchListener {
    private final View v;

    ButtonTouchListener(View v) {
        this.v = v;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.setBackgroundColor(Color.parseColor("#e7e7e7"));
            break;
        case MotionEvent.ACTION_UP:
            v.setBackgroundColor(Color.WHITE);
            break;
        }
        return false;
    }
}
