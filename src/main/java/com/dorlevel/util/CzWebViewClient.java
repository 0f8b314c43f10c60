package com.dorlevel.util;

import android.graphics.Bitmap;
import android.view.View;

import com.dorlevel.html.CzWebViewActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类  名： CzWebViewClient
 * 功  能： WebView的委托类，监听网页加载的一些状态以及处理
 */
public class CzWebViewClient extends WebViewClient {

    /**
     * Every callback reads and updates state on this activity: the timer, finishedLoadCount, the pending
     * URL and the loading and content views.
     */
    final CzWebViewActivity activity;

    public CzWebViewClient(CzWebViewActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc}
     * 方法说明： 网页加载完成后调用
     * @param view WebView加载
     * @param url  加载的URL
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug(CzWebViewActivity.getTag(),"webview_onPageFinished,URL:" + url + ",newProgress" + activity.webView.getProgress());
        // Stops the load-timeout task so a finished page is not later reported as timed out.
        if (activity.getTimer() != null) {
            activity.getTimer().cancel();
            activity.getTimer().purge();
        }
        // finishedLoadCount counts finished loads. The content only replaces the loading layout from the
        // third finish on; after one or two finishes the loading layout stays visible.
        ++activity.finishedLoadCount;
        if (activity.finishedLoadCount > 2) {
            activity.getSwipeRefresh().setVisibility(View.VISIBLE);
            activity.getLoadLayout().setVisibility(View.GONE);
        }
        super.onPageFinished(view,url);
    }

    /** {@inheritDoc}
     * 方法说明： 网页证书失败处理
     * @param view WebView加载
     * @param handler SSlError处理句柄
     * @param error SSlError
     */
    @Override
    public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error) {
        super.onReceivedSslError(view, handler, error);
        // 证书校验失败时不继续加载
        handler.cancel();
    }

    /** {@inheritDoc}
     * 方法说明： URL跳转前调用，匹配前缀的URL交给应用处理
     * @param view WebView
     * @param url  加载的URL
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view,String url) {
        Logger.info(CzWebViewActivity.getTag(),"shouldOverrideUrlLoading方法被执行了参数：url=" + url);
        String decodedUrl;
        boolean handled;
        // Decoding lets a percent-encoded scheme prefix still match below. If decoding throws, the
        // raw URL is used instead.
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception ex) {
            decodedUrl = url;
            ex.printStackTrace();
        }
        Logger.debug(CzWebViewActivity.getTag(),"wap_uri:" + decodedUrl);
        // Matching URLs go to SchemeHandler, and returning true keeps the WebView from loading
        // them.
        if (decodedUrl.startsWith(AppConstants.URL_SCHEME)) {
            SchemeHandler.handleUrl(decodedUrl, activity.getActivity(), 0, null);
            activity.webView.stopLoading();
            handled = true;
        } else
            handled = super.shouldOverrideUrlLoading(view, url);
        return handled;
    }

    /** {@inheritDoc}
     * 方法说明： 网页加载开始调用
     * @param view WebView加载
     * @param url  加载的URL
     * @param bitmap Bitmap对象
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Logger.info(CzWebViewActivity.getTag(),"onPageStarted方法被执行了参数：url=" + url + ",Bitmap=" + bitmap + "errorUrl=" + activity.getFailingUrl());

        // A start for the URL stored by onReceivedError is ignored, so it gets no loading view, no
        // page URL update and no new timeout.
        if(!activity.getFailingUrl().equals(url)) {
            activity.showLoading();
            activity.setPageUrl(url);
            if (activity.getTimer() != null) {
                activity.getTimer().cancel();
            }
            activity.setTimer(new Timer());
            TimerTask task = new LoadTimeoutTask(this);
            activity.getTimer().schedule(task, activity.getTimeout());
            super.onPageStarted(view, url, bitmap);
        }
    }

    /** {@inheritDoc}
     * 方法说明： 网页加载失败处理
     * @param view WebView
     * @param errorCode  错误码
     * @param description 错误描述
     * @param failingUrl 错误的URL
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info(CzWebViewActivity.getTag(),"onReceivedError方法被执行了参数：errorCode=" + errorCode + "参数：description=" + description + "参数：failingUrl=" + failingUrl);
        activity.showError();
        // Recording the failed URL makes the next onPageStarted for that same URL a no-op.
        activity.setFailingUrl(failingUrl);
    }
}
