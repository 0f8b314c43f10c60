package com.dorlevel.util;

import android.view.View;

import com.dorlevel.html.CzMifiFragment;

public class MifiFragmentLoadClickListener implements View.OnClickListener {
	final CzMifiFragment fragment;

	public MifiFragmentLoadClickListener(CzMifiFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!CzUtil.isDoubleClick()) {
			// Reloads from the URL stored under JKEY_MIFI_URL with the common parameters added,
			// rather than the current page.
			String url = AppPrefs.getString2(CzMifiFragment.getHostActivity(fragment), "JKEY_MIFI_URL");
			CzMifiFragment.getWebView(fragment).loadUrl(CzUtil.buildUrlWithParams(url, CzMifiFragment.getHostActivity(fragment)));
			fragment.showLoading();
		}
	}

}
