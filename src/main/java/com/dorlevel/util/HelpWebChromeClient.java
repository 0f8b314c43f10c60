/*
 * Copies the help page's title into the activity's title view, but only while that view is still
 * empty.
 */
package com.dorlevel.util;

import android.text.TextUtils;

import com.dorlevel.me.CzHelpFeedActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class HelpWebChromeClient extends WebChromeClient
{
  final CzHelpFeedActivity activity;

  public HelpWebChromeClient(CzHelpFeedActivity paramCzHelpFeedActivity)
  {
    this.activity = paramCzHelpFeedActivity;
  }

  /**
   * Progress updates are ignored, so no progress indicator changes while a page loads.
   */
  @Override
  public void onProgressChanged(WebView paramWebView, int paramInt)
  {
  }

  @Override
  public void onReceivedTitle(WebView paramWebView, String paramString)
  {
    super.onReceivedTitle(paramWebView, paramString);
    // A title that is already present, whether set by the activity or by an earlier page, is kept.
    // Only an empty view takes the title of the loaded page.
    if (TextUtils.isEmpty(CzHelpFeedActivity.getTitleView(this.activity).getText().toString()))
      CzHelpFeedActivity.getTitleView(this.activity).setText(paramString);
  }
}
