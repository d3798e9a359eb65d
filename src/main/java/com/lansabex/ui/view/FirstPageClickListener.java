/*
 * Click listener that jumps to page 1: it refreshes the page count, shows a toast if already on
 * page 1, and otherwise resets currentPage and currentIndex, updates the labels and, if
 * pageListener is set, requests that page's data.
 */
package com.lansabex.ui.view;

import android.view.View;
import android.widget.Toast;

class FirstPageClickListener implements View.OnClickListener {
    final CSIIPage page;

    FirstPageClickListener(CSIIPage pageRef) {
        page = pageRef;
    }

    @Override
    public void onClick(View view) {
        page.computePageCount();
        if (page.currentPage == 1) {
            Toast.makeText(page.context, "已经是首页", 1000).show();
        } else {
            page.currentPage = 1;
            // currentIndex holds the first record's offset at 5 per page, so page 1 gives 0.
            page.currentIndex = ((page.currentPage - 1) * 5);
            page.updateLabels();
            if (page.pageListener != null) {
                page.pageListener.onPageRequested(page.totalCount + "", page.currentIndex + "");
            }
        }
    }
}
