/*
 * An EditText whose right compound drawable works as a clear button, hidden at start; focus and
 * text-change listener objects receive this view, and a tap released over the icon empties the
 * text.
 */
package com.lansabex.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的edittext
 * @ClassName: CleanableEditText
 */
public class CleanableEditText extends EditText{
	private Drawable clearIcon;
	boolean clearIconShown;

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CleanableEditText(Context context) {
		super(context);
		initView();
	}

	public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Index 2 is the right drawable, as set from XML.
		clearIcon=getCompoundDrawables()[2];
        setOnFocusChangeListener(new EditTextFocusListener(this));
        addTextChangedListener(new ClearTextWatcher(this));
        setClearIconVisible(false);
	}

	/**
	 * 显示或隐藏删除按钮
	 * @param visible
	 */
	protected void setClearIconVisible(boolean visible){
		Drawable drawable = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], drawable,
				getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// With width 400, total right padding 60 and padding 10, x must fall between 340 and
			// 390; with no right icon both bounds are 390, so no tap clears.
			boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
			if (isInnerWidth) {
				this.setText("");
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
