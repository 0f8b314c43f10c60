/*
 * Follows each page load in CzMifiFragment's web view and turns it into fragment state.
 * onPageStarted shows the loading screen and starts a timeout Timer, and onPageFinished makes the
 * web view visible and posts MSG_PAGE_FINISHED to the fragment's handler. onReceivedError shows
 * the error screen and records the failing URL that onPageStarted compares against. Navigations to
 * AppConstants.URL_SCHEME URLs are caught in shouldOverrideUrlLoading, and the web view does not
 * load them itself.
 */
package com.dorlevel.util;

import android.graphics.Bitmap;
import android.view.View;

import com.dorlevel.html.CzMifiFragment;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class MifiFragmentWebViewClient extends WebViewClient {

    final CzMifiFragment fragment;

    public MifiFragmentWebViewClient(CzMifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("WeiViewActivity", "webview_onPageFinished,URL:" + url + ",newProgress" + CzMifiFragment.getWebView(fragment).getProgress());
        CzMifiFragment.getWebView(fragment).setVisibility(View.VISIBLE);// 显示webview
        CzMifiFragment.getHandler(fragment).sendEmptyMessage(CzMifiFragment.MSG_PAGE_FINISHED);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        // Every SSL error cancels the request after the superclass runs, so a page with a
        // certificate problem is not loaded.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("WeiViewActivity", "shouldOverrideUrlLoading方法被执行了参数：url=" + url);
        String urlStr = url;
        try {
            // The decoded form is used only for the prefix checks and for SchemeHandler. If
            // decoding throws, urlStr keeps the raw url, and the superclass always gets the
            // undecoded url.
            urlStr = URLDecoder.decode(url, "UTF-8");//编码转换
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean handled = false;
        // The finish check has to come first: a finish URL also starts with URL_SCHEME and would
        // otherwise be sent to SchemeHandler.
        if (urlStr.startsWith(AppConstants.URL_SCHEME + "finish")) {
            CzMifiFragment.getWebView(fragment).stopLoading();
            handled = true;
        } else if (urlStr.startsWith(AppConstants.URL_SCHEME)) {
            // Returning true after stopLoading keeps the web view from navigating to the scheme
            // URL itself.
            SchemeHandler.handleUrl(urlStr, CzMifiFragment.getHostActivity(fragment), 0, null);
            CzMifiFragment.getWebView(fragment).stopLoading();
            handled = true;
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Logger.log("WeiViewActivity", "onPageStarted方法被执行了参数：url=" + url + ",Bitmap=" + bitmap + "errorUrl=" + CzMifiFragment.getFailingUrl(fragment));
        // A start for the URL that last failed is skipped, so the error screen stays up and no
        // timeout is armed. getFailingUrl must not return null here.
        if (!CzMifiFragment.getFailingUrl(fragment).equals(url)) {
            fragment.showLoading();// 显示加载中画面
            // Each load cancels the last load's Timer and gets a new one. MifiPageTimeoutTask
            // posts message 101 once getDelayMillis has elapsed.
            if (CzMifiFragment.getTimer(fragment) != null) {
                CzMifiFragment.getTimer(fragment).cancel();
            }
            CzMifiFragment.setTimer(fragment, new Timer());// 设置超时
            TimerTask task = new MifiPageTimeoutTask(this);
            CzMifiFragment.getTimer(fragment).schedule(task, CzMifiFragment.getDelayMillis(fragment));
            super.onPageStarted(view, url, bitmap);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log("WeiViewActivity", "onReceivedError方法被执行了参数：errorCode=" + errorCode + "参数：description=" + description + "参数：failingUrl=" + failingUrl);
        fragment.showError();// 页面请求失败，显示错误画面
        // The URL is kept until the next error replaces it; this client never clears it.
        CzMifiFragment.setFailingUrl(fragment, failingUrl);
    }
}
