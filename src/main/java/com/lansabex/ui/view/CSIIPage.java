/*
 * A pager bar with first, previous, next and last buttons, plus two labels showing the total
 * record count and the current page out of the page count. setTotal takes the count as a string,
 * resets to page 1, recomputes the pages at five per page and refreshes the labels. Each button's
 * click listener object receives this view.
 */
package com.lansabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CSIIPage extends LinearLayout {

	private Button firstButton;
	private Button prevButton;
	private Button nextButton;
	private Button lastButton;
	Context context;

	public CSIIPage(Context context) {
		this(context, null);
	}

	public CSIIPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated into this view before the lookups; the labels show 0 pages until
		// setTotal runs.
		LayoutInflater.from(context).inflate(R.layout.csii_page, this, true);
		bindViews();
		bindListeners();
		updateLabels();
	}

	private void bindViews() {
		firstButton = (Button) findViewById(R.id.widget_page_first);
		prevButton = (Button) findViewById(R.id.widget_page_previous);
		nextButton = (Button) findViewById(R.id.widget_page_next);
		lastButton = (Button) findViewById(R.id.widget_page_last);
	}

	int currentIndex = 0;
	int currentPage = 1;
	String totalCount = "0";
	int pageCount;
	private int total = 0;
	private int pageSize;

	final void updateLabels() {
		// 更新页面label显示
		((TextView) findViewById(R.id.widget_page_count)).setText("共:"
				+ totalCount + "条");
		((TextView) findViewById(R.id.widget_page_index)).setText("第"
				+ currentPage + "页/共" + pageCount + "页");
	}

	/**
	 * Ceiling division by 5: 12 records give 2 full pages + 1 = 3, 10 give 2, and 0 give 0; a
	 * non-numeric string throws NumberFormatException.
	 */
	final void computePageCount() {
		pageSize = 5;
		total = Integer.parseInt(totalCount);
		pageCount = (total % pageSize == 0) ? (total / pageSize) : (total
				/ pageSize + 1);
	}

	private void bindListeners() {
		firstButton.setOnClickListener(new FirstPageClickListener(this));
		prevButton.setOnClickListener(new PreviousPageClickListener(this));
		nextButton.setOnClickListener(new NextPageClickListener(this));
		lastButton.setOnClickListener(new LastPageClickListener(this));
	}

	public void setTotal(String total) {
		this.totalCount = total;
		currentPage = 1;
		computePageCount();
		updateLabels();
	}

	public void setPageListener(PageRequestCallback pageListener) {
		this.pageListener = pageListener;
	}

	public PageRequestCallback pageListener;

}
