/*
 * Click listener that moves one page forward after refreshing pageCount, and only shows a toast
 * when currentPage is on or past the last page.
 */
package com.lansabex.ui.view;

import android.view.View;
import android.widget.Toast;

class NextPageClickListener implements View.OnClickListener {
    final CSIIPage page;

    NextPageClickListener(CSIIPage pageRef) {
        page = pageRef;
    }

    @Override
    public void onClick(View view) {
        page.computePageCount();
        if (page.currentPage >= page.pageCount) {
            Toast.makeText(page.context, "已经是最后一页", 1000).show();
        } else {
            page.currentPage = (1 + page.currentPage);
            // From page 2 this gives page 3 and offset (3-1)*5 = 10; the labels update before the
            // request is sent.
            page.currentIndex = ((page.currentPage - 1) * 5);
            page.updateLabels();
            if (page.pageListener != null) {
                page.pageListener.onPageRequested(page.totalCount + "", page.currentIndex + "");
            }
        }
    }
}
