package com.dorlevel.util;

import android.content.Intent;
import android.net.Uri;

import com.dorlevel.html.CzMifiFragment;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download the page starts to the system (browser / download manager).
 */
public class MifiFragmentDownloadListener implements DownloadListener {
	final CzMifiFragment fragment;

	public MifiFragmentDownloadListener(CzMifiFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		CzMifiFragment.getHostActivity(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
