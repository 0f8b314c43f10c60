package com.dorlevel.util;

import android.content.Intent;
import android.net.Uri;

import com.dorlevel.html.CzWebViewActivity;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download the page starts to the system (browser / download manager).
 */
public class WebViewDownloadListener implements DownloadListener {
	final CzWebViewActivity activity;

	public WebViewDownloadListener(CzWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
