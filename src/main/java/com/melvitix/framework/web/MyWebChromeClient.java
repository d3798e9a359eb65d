/*
 * A chrome client bound to one CSIIWebView: it raises database quotas when the page asks and
 * drives that view's progress bar while its progressViewStatus flag is on.
 */
package com.melvitix.framework.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class MyWebChromeClient extends WebChromeClient {

    final CSIIWebView webView;

    /**
     * @param webView
     */
    MyWebChromeClient(CSIIWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                        long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimated size, so a 1 MB estimate gets a 2 MB quota, leaving room
        // before the next request.
        quotaUpdater.updateQuota(estimatedSize * 2);
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize
                , totalUsedQuota, quotaUpdater);
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.webView.progressViewStatus) {
            // The bar hides at 100 and is shown again by the first progress event below 100, so it
            // reappears on each new page load.
            if (newProgress == 100) {
                this.webView.progressbar.setVisibility(View.GONE);
            } else {
                if (this.webView.progressbar.getVisibility() == View.GONE)
                    this.webView.progressbar.setVisibility(View.VISIBLE);
                this.webView.progressbar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }


}
