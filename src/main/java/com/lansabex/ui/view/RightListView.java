/*
 * Builds a transparent vertical layout that holds a ScrollView with no scrollbar, weighted to fill
 * the layout, around a vertical item container.
 */
package com.lansabex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RightListView extends LinearLayout{
	private Context context;
	private LinearLayout itemContainer;
	private int padding=5;
	
	public RightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setOrientation(LinearLayout.VERTICAL);
		itemContainer=new LinearLayout(context);
		ScrollView scrollView=new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		LayoutParams itemContainerParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		LayoutParams scrollViewParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		scrollViewParams.weight=1;
		// The margins are 5 raw pixels on every side, not dp; weight 1 lets the ScrollView take
		// all the height this layout has left.
		scrollViewParams.setMargins(padding, padding, padding, padding);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		scrollView.setLayoutParams(scrollViewParams);
		itemContainer.setLayoutParams(itemContainerParams);
		scrollView.addView(itemContainer);
		addView(scrollView);
		setBackgroundColor(Color.parseColor("#00000000"));
	}
}
