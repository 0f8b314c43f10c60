package com.dorlevel.util;

import com.dorlevel.me.CzHelpFeedActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;

public class HelpWebViewClient extends WebViewClient
{
  final CzHelpFeedActivity activity;

  public HelpWebViewClient(CzHelpFeedActivity paramCzHelpFeedActivity)
  {
    this.activity = paramCzHelpFeedActivity;
  }

  @Override
  public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    CzHelpFeedActivity.getWebView(this.activity).clearView();
  }

  @Override
  public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // Returning true tells the WebView this client handled the URL. Other URLs get the default
    // decision.
    boolean bool = true;
    // Matching uses the decoded URL, so percent-encoded scheme URLs are still recognised.
    String str = URLDecoder.decode(paramString);
    // This check must stay before the general scheme check, because every finish URL also starts
    // with the scheme.
    if (str.startsWith(AppConstants.URL_SCHEME + "finish"))
    {
      CzHelpFeedActivity.getWebView(this.activity).stopLoading();
      this.activity.finish();
    }
    else if (str.startsWith(AppConstants.URL_SCHEME))
    {
      SchemeHandler.handleUrl(str, CzHelpFeedActivity.getContext(this.activity), 0, null);
      CzHelpFeedActivity.getWebView(this.activity).stopLoading();
    }
    else
    {
      bool = super.shouldOverrideUrlLoading(paramWebView, paramString);
    }
    return bool;
  }
}
