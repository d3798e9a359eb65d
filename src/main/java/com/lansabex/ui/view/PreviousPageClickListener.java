/*
 * Click listener that moves one page back after refreshing pageCount; on page 1 it only shows a
 * toast.
 */
package com.lansabex.ui.view;

import android.view.View;
import android.widget.Toast;

class PreviousPageClickListener implements View.OnClickListener {
    final CSIIPage page;

    PreviousPageClickListener(CSIIPage pageRef) {
        page = pageRef;
    }

    @Override
    public void onClick(View view) {
        page.computePageCount();
        if (page.currentPage == 1) {
            Toast.makeText(page.context, "已经是第一页", 1000).show();
        } else {
            page.currentPage = (-1 + page.currentPage);
            // From page 3 this gives page 2 and offset (2-1)*5 = 5, which is sent as a string
            // along with totalCount.
            page.currentIndex = ((page.currentPage - 1) * 5);
            page.updateLabels();
            if (page.pageListener != null) {
                page.pageListener.onPageRequested(page.totalCount + "", page.currentIndex + "");
            }
        }
    }
}
