/*
 * Turns each download a web page starts into an ACTION_VIEW intent on the download URL, so the
 * system chooses the browser or download app.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download the page starts to the system (browser / download manager).
 */
public class WebViewDownloadListener implements DownloadListener {
	final Activity activity;

	public WebViewDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only the URL is used; the user agent, file name, MIME type and length are not passed on.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
