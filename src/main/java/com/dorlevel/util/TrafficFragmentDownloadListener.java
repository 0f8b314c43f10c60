package com.dorlevel.util;

import android.content.Intent;
import android.net.Uri;

import com.dorlevel.html.CzTrafficFragment;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download the page starts to the system (browser / download manager).
 */
public class TrafficFragmentDownloadListener implements DownloadListener {
	final CzTrafficFragment fragment;

	public TrafficFragmentDownloadListener(CzTrafficFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		CzTrafficFragment.getHostActivity(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
