/*
 * A row of four tabs, each with its own click listener object given this view. selectTab paints
 * the chosen tab red and the rest grey. It also resets the order fields of the unchosen tabs among
 * the last three to 0 and gives those tabs the down arrow. The static currentTab, shared by every
 * RankView, picks which tab is selected at construction.
 */
package com.lansabex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RankView extends LinearLayout{
	/**
	 * Because it is static, every instance starts on the same tab; the class reads it only in the
	 * constructor and never writes it here.
	 */
	public static int currentTab = 0;
	private TextView tabOne;
	TextView tabTwo;
	TextView tabThree;
	TextView tabFour;
	
	IndexChangeListener tabListener;
	
	int tabTwoOrder=0;
	int tabThreeOrder=0;
	int tabFourOrder=0;
	
	public RankView(Context context) {
		this(context, null);
	}

	public RankView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The lint suppression covers the three-argument LinearLayout constructor, which needs API 11.
	 */
	@SuppressLint("NewApi")
	public RankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		selectTab(currentTab);
	}

	void selectTab(int position) {
		tabOne.setTextColor(Color.parseColor("#9d9d9d"));
		tabTwo.setTextColor(Color.parseColor("#9d9d9d"));
		tabThree.setTextColor(Color.parseColor("#9d9d9d"));
		tabFour.setTextColor(Color.parseColor("#9d9d9d"));
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// first; one instance is shared by every tab that gets it.
		Drawable arrowDown = getResources().getDrawable(R.drawable.arrow_down);
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
		switch (position) {
		case 0:
			tabOne.setTextColor(Color.parseColor("#f63332"));
			tabThreeOrder=0;
			tabTwoOrder=0;
			tabFourOrder=0;
			tabTwo.setCompoundDrawables(null, null, arrowDown, null);
			tabThree.setCompoundDrawables(null, null, arrowDown,
					null);
			tabFour.setCompoundDrawables(null, null, arrowDown, null);
			break;
		// The chosen tab's order value and drawable are left as they were, and only the other two
		// are reset; case 0 resets all three, and positions outside 0 to 3 leave every tab grey.
		case 1:
			tabTwo.setTextColor(Color.parseColor("#f63332"));
			tabThreeOrder=0;
			tabFourOrder=0;
			
			tabThree.setCompoundDrawables(null, null, arrowDown,
					null);
			tabFour.setCompoundDrawables(null, null, arrowDown, null);
			break;
		case 2:
			tabThree.setTextColor(Color.parseColor("#f63332"));
			tabTwoOrder=0;
			tabFourOrder=0;

			tabTwo.setCompoundDrawables(null, null, arrowDown, null);
			tabFour.setCompoundDrawables(null, null, arrowDown, null);
			break;
		case 3:
			tabFour.setTextColor(Color.parseColor("#f63332"));
			tabThreeOrder=0;
			tabTwoOrder=0;

			tabTwo.setCompoundDrawables(null, null, arrowDown, null);
			tabThree.setCompoundDrawables(null, null, arrowDown,
					null);
			break;
		default:
			break;
		}
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.rank, this,
				true);
		tabOne = (TextView) view.findViewById(R.id.tab_one);
		tabTwo = (TextView) view.findViewById(R.id.tab_two);
		tabThree = (TextView) view.findViewById(R.id.tab_three);
		tabFour = (TextView) view.findViewById(R.id.tab_four);

		tabOne.setOnClickListener(new ResetSortClickListener(this));

		tabTwo.setOnClickListener(new FirstColumnSortListener(this));

		tabThree.setOnClickListener(new SecondColumnSortListener(this));

		tabFour.setOnClickListener(new ThirdColumnSortListener(this));
	}

	// lets the tab click listeners switch the selected tab
	static void updateTab(RankView view, int position) {
		view.selectTab(position);
	}
	
	public void setListener(IndexChangeListener listener){
		tabListener=listener;
	}

	
}
