/*
 * Lets a CzTrafficFragment's web page hand its downloads to the system, using the host activity
 * looked up once, when the listener is built.
 */
package com.dorlevel.util;

import com.dorlevel.html.CzTrafficFragment;

/**
 * Hands a download the fragment's page starts to the system, from the fragment's activity.
 */
public class TrafficFragmentDownloadListener extends WebViewDownloadListener {

	public TrafficFragmentDownloadListener(CzTrafficFragment fragment) {
		super(CzTrafficFragment.getHostActivity(fragment));
	}
}
