/*
 * Enables CzWebViewActivity's swipe refresh only while the web view's vertical scroll offset y is
 * 0, so the refresh gesture is available only at the top of the page.
 */
package com.dorlevel.util;

import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.widgets.MyWebView;
import com.tencent.smtt.sdk.WebView;

public class WebViewActivityScrollListener implements MyWebView.ScrollViewListener {
    final CzWebViewActivity activity;

    public WebViewActivityScrollListener(CzWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(WebView scrollView, int x, int y, int oldx, int oldy) {
        if (y == 0) {
            CzWebViewActivity.getSwipeRefresh(activity).setEnabled(true);
        } else {
            CzWebViewActivity.getSwipeRefresh(activity).setEnabled(false);
        }
    }
}
