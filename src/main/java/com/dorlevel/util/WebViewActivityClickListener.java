/*
 * Acts on CzWebViewActivity's page URL when tapped, ignoring repeated taps. A URL with another
 * app-scheme path goes to SchemeHandler and the load is stopped, and any other URL is loaded again
 * with the loading screen shown.
 */
package com.dorlevel.util;

import android.view.View;

import com.dorlevel.html.CzWebViewActivity;

public class WebViewActivityClickListener implements View.OnClickListener {
	final CzWebViewActivity activity;

	public WebViewActivityClickListener(CzWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CzUtil.isDoubleClick()) {
			String pageUrlStr = CzWebViewActivity.getPageUrl(activity);
			// The finish check comes before the general scheme check, because finish URLs carry
			// the same prefix.
			if(pageUrlStr.startsWith(AppConstants.URL_SCHEME+"finish")){
	        	//如果页面的URL以协议前缀加finish开头，那么关闭webview
	        	activity.webView.stopLoading();
	        	activity.finish();			
	        } else if(pageUrlStr.startsWith(AppConstants.URL_SCHEME)){
	        	SchemeHandler.handleUrl(pageUrlStr, CzWebViewActivity.getActivity(activity), 0, null);
	        	activity.webView.stopLoading();
	        } else {
				activity.webView.loadUrl(CzWebViewActivity.getPageUrl(activity));
				activity.showLoading();
	        }
			
		}
	}

}
