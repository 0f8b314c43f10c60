/*
 * Passes the fragment's host activity, taken through CzMifiFragment.getHostActivity, to
 * WebViewDownloadListener and adds nothing else.
 */
package com.dorlevel.util;

import com.dorlevel.html.CzMifiFragment;

/**
 * Hands a download the fragment's page starts to the system, from the fragment's activity.
 */
public class MifiFragmentDownloadListener extends WebViewDownloadListener {

	public MifiFragmentDownloadListener(CzMifiFragment fragment) {
		super(CzMifiFragment.getHostActivity(fragment));
	}
}
