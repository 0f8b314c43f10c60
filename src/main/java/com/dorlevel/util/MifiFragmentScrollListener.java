/*
 * Ties CzMifiFragment's swipe container to the web view's scroll position: the container is
 * enabled only when the vertical offset y is 0, so the swipe gesture works only at the very top of
 * the page.
 */
package com.dorlevel.util;

import com.dorlevel.html.CzMifiFragment;
import com.dorlevel.widgets.MyWebView;
import com.tencent.smtt.sdk.WebView;

public class MifiFragmentScrollListener implements MyWebView.ScrollViewListener {
    final CzMifiFragment fragment;

    public MifiFragmentScrollListener(CzMifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(WebView scrollView, int x, int y, int oldx, int oldy) {
        if (y == 0) {
            CzMifiFragment.getSwipeContainer(fragment).setEnabled(true);
        } else {
            CzMifiFragment.getSwipeContainer(fragment).setEnabled(false);
        }
    }
}
