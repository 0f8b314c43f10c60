package com.dorlevel.util;

import android.graphics.Bitmap;
import android.view.View;

import com.dorlevel.html.CzTrafficFragment;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tracks each page load in CzTrafficFragment's web view and reflects it in the fragment.
 * onPageStarted shows the loading screen and arms a timeout Timer, and onPageFinished makes the
 * web view visible and posts MSG_PAGE_FINISHED to the fragment's handler. onReceivedError shows
 * the error screen and stores the failing URL that onPageStarted checks against. Navigations to
 * AppConstants.URL_SCHEME URLs are intercepted in shouldOverrideUrlLoading, so the web view never
 * loads them.
 */
public class TrafficFragmentWebViewClient extends WebViewClient {

    final CzTrafficFragment fragment;

    public TrafficFragmentWebViewClient(CzTrafficFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("WeiViewActivity", "webview_onPageFinished,URL:" + url + ",newProgress" + CzTrafficFragment.getWebView(fragment).getProgress());
        CzTrafficFragment.getWebView(fragment).setVisibility(View.VISIBLE);// 显示webview
        CzTrafficFragment.getHandler(fragment).sendEmptyMessage(CzTrafficFragment.MSG_PAGE_FINISHED);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        // The request is cancelled on every SSL error after the superclass runs, so a page with a
        // certificate problem does not load.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("WeiViewActivity", "shouldOverrideUrlLoading方法被执行了参数：url=" + url);
        String urlStr = url;
        try {
            // The decoded text is used only for the prefix tests and for SchemeHandler. If
            // decoding throws, urlStr stays the raw url, and the superclass is always given the
            // undecoded url.
            urlStr = URLDecoder.decode(url, "UTF-8");//编码转换
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean handled = false;
        // This test must precede the general scheme test, since a finish URL also begins with
        // URL_SCHEME and would otherwise reach SchemeHandler.
        if (urlStr.startsWith(AppConstants.URL_SCHEME + "finish")) {
            CzTrafficFragment.getWebView(fragment).stopLoading();
            handled = true;
        } else if (urlStr.startsWith(AppConstants.URL_SCHEME)) {
            // stopLoading followed by returning true keeps the web view from navigating to the
            // scheme URL itself.
            SchemeHandler.handleUrl(urlStr, CzTrafficFragment.getHostActivity(fragment), 0, null);
            CzTrafficFragment.getWebView(fragment).stopLoading();
            handled = true;
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Logger.log("WeiViewActivity", "onPageStarted方法被执行了参数：url=" + url + ",Bitmap=" + bitmap + "errorUrl=" + CzTrafficFragment.getFailingUrl(fragment));
        // A start for the URL that last failed is skipped, so the error screen stays up and no
        // timeout is armed. getFailingUrl must not return null here.
        if (!CzTrafficFragment.getFailingUrl(fragment).equals(url)) {
            fragment.showLoading();// 显示加载中画面
            // Each load cancels the last load's Timer and gets a new one. TrafficPageTimeoutTask
            // posts message 101 once getDelayMillis has elapsed.
            if (CzTrafficFragment.getTimer(fragment) != null) {
                CzTrafficFragment.getTimer(fragment).cancel();
            }
            CzTrafficFragment.setTimer(fragment, new Timer());// 设置超时
            TimerTask task = new TrafficPageTimeoutTask(this);
            CzTrafficFragment.getTimer(fragment).schedule(task, CzTrafficFragment.getDelayMillis(fragment));
            super.onPageStarted(view, url, bitmap);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log("WeiViewActivity", "onReceivedError方法被执行了参数：errorCode=" + errorCode + "参数：description=" + description + "参数：failingUrl=" + failingUrl);
        fragment.showError();// 页面请求失败，显示错误画面
        // The stored URL stays until a later error overwrites it; this client never resets it.
        CzTrafficFragment.setFailingUrl(fragment, failingUrl);
    }
}
