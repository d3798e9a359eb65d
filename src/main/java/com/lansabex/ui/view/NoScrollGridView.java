/*
 * A GridView that takes the full height of all its rows instead of scrolling inside itself.
 */
package com.lansabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部的gridview
 * @ClassName: NoScrollGridView
 */
public class NoScrollGridView extends GridView{

	public NoScrollGridView(Context context) {
		 super(context);  
	}
	
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that the 30 size bits of a MeasureSpec can hold;
		// AT_MOST lets the grid add up the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
