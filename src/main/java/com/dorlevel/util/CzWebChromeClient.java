/*
 * Answers three page callbacks from the Tencent smtt WebView for one CzWebViewActivity. It asks
 * the user whether a page may read the location, shows the page content once loading reaches 100
 * percent, and fills the activity's title from the page title. All UI work goes through the
 * activity passed to the constructor, whose views, error flag and title text it reads and changes.
 */
package com.dorlevel.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.html.CzWebViewActivity;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 类名称： CzWebChromeClient
 * 类描述： WebView的委托类，监听网页加载进度的变化以及网页标题;
 */

public class CzWebChromeClient extends WebChromeClient {

    final CzWebViewActivity activity;

    public CzWebChromeClient(CzWebViewActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc}
     * 方法说明： 网页请求定位权限时调用
     * @param origin 请求定位的网页来源
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback){
        // The answer is given later through the callback, when the dialog below closes, so this
        // method returns before any decision is made.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // 询问用户是否允许该来源使用定位，且不保存授权
        final String requestOrigin = origin;
        final GeolocationPermissionsCallback permissionCallback = callback;
        new AlertDialog.Builder(activity.getActivity())
                .setMessage(requestOrigin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument false means the grant is not remembered, so the next
                        // request from the same origin prompts again.
                        permissionCallback.invoke(requestOrigin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.invoke(requestOrigin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Closing the dialog by back press or outside touch counts as a refusal,
                        // so the page still gets an answer when no button is tapped.
                        permissionCallback.invoke(requestOrigin, false, false);
                    }
                })
                .show();
    }

    /** {@inheritDoc}
     * 方法说明： 网页加载进度变更调用
     * @param newProgress   变更的网页加载进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 percent the content is shown unless the activity reports a load error. This works
        // alongside onPageFinished's finishedLoadCount check, so either path can reveal the page.
        if (newProgress == 100) {
            if(!activity.isLoadError()) {
                activity.getSwipeRefresh().setVisibility(View.VISIBLE);
                activity.getLoadLayout().setVisibility(View.GONE);
            }
        }
        Logger.info(CzWebViewActivity.getTag(),"onProgressChanged方法被执行了,newProgress=" + newProgress);
    }

    /** {@inheritDoc}
     * 方法说明： 收到网页标题时调用，标题为空时设置标题
     * @param title   网页的标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title is used only while the title view is empty, so a title set earlier, or
        // the first page title received, is kept and later pages do not replace it.
        if (TextUtils.isEmpty(activity.titleText.getText().toString())) {
            activity.titleText.setText(title);
        }
    }

}
