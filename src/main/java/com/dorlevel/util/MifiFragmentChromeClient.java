/*
 * Puts the page title reported by the web view into CzMifiFragment's title view, but only while
 * that view is still empty, so a title already shown is kept.
 */
package com.dorlevel.util;

import android.text.TextUtils;

import com.dorlevel.html.CzMifiFragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class MifiFragmentChromeClient extends WebChromeClient {
    final CzMifiFragment fragment;

    public MifiFragmentChromeClient(CzMifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(fragment.titleText.getText().toString())) {
            fragment.titleText.setText(title);
        }
    }

}
