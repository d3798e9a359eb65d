/*
 * Click listener that jumps to pageCount after refreshing it; when currentPage is already there or
 * beyond it only shows a toast.
 */
package com.lansabex.ui.view;

import android.view.View;
import android.widget.Toast;

class LastPageClickListener implements View.OnClickListener {
    final CSIIPage page;

    LastPageClickListener(CSIIPage pageRef) {
        page = pageRef;
    }

    @Override
    public void onClick(View view) {
        page.computePageCount();
        if (page.currentPage >= page.pageCount) {
            Toast.makeText(page.context, "已经是尾页", 1000).show();
        } else {
            page.currentPage = page.pageCount;
            // At 5 records per page, a pageCount of 4 gives currentIndex 15; the request then
            // carries that offset as a string.
            page.currentIndex = ((page.currentPage - 1) * 5);
            page.updateLabels();
            if (page.pageListener != null) {
                page.pageListener.onPageRequested(page.totalCount + "", page.currentIndex + "");
            }
        }
    }
}
