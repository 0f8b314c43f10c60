/*
 * Routes navigation inside the help WebView. URLs under the app's own scheme are handled in the
 * app, and all other URLs get the base WebViewClient behaviour.
 */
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
  public void onReceivedError(WebView paramWebView, int errorCode, String description, String failingUrl)
  {
    // Blanks the failed page so that the WebView's error content is not left on screen.
    CzHelpFeedActivity.getWebView(this.activity).clearView();
  }

  @Override
  public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    // Defers to the base class, so SSL errors get its default handling.
    super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String url)
  {
    boolean handled = true;
    // Decoding first lets percent-encoded scheme links match the prefix checks below. This form of
    // URLDecoder.decode uses the platform default charset.
    String decodedUrl = URLDecoder.decode(url);
    // The finish check must come before the general scheme check, because a finish URL also starts
    // with the scheme.
    if (decodedUrl.startsWith(AppConstants.URL_SCHEME + "finish"))
    {
      CzHelpFeedActivity.getWebView(this.activity).stopLoading();
      this.activity.finish();
    }
    else if (decodedUrl.startsWith(AppConstants.URL_SCHEME))
    {
      // Loading is stopped after the URL is handed off, so the WebView does not try to open the
      // custom scheme itself.
      SchemeHandler.handleUrl(decodedUrl, CzHelpFeedActivity.getContext(this.activity), 0, null);
      CzHelpFeedActivity.getWebView(this.activity).stopLoading();
    }
    else
    {
      // Both scheme branches leave handled as true, which tells the WebView the load was taken
      // care of.
      handled = super.shouldOverrideUrlLoading(paramWebView, url);
    }
    return handled;
  }
}
