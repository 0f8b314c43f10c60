package com.dorlevel.util;

import com.dorlevel.html.CzTrafficFragment;
import com.dorlevel.widgets.MyWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * Links CzTrafficFragment's swipe container to the web view's scroll offset: it is enabled only
 * while the vertical position y is 0, so the swipe gesture is available only at the top of the
 * page.
 */
public class TrafficFragmentScrollListener implements MyWebView.ScrollViewListener {
    final CzTrafficFragment fragment;

    public TrafficFragmentScrollListener(CzTrafficFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(WebView scrollView, int x, int y, int oldx, int oldy) {
        if (y == 0) {
            CzTrafficFragment.getSwipeContainer(fragment).setEnabled(true);
        } else {
            CzTrafficFragment.getSwipeContainer(fragment).setEnabled(false);
        }
    }
}
