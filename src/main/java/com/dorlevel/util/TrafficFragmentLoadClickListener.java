package com.dorlevel.util;

import android.view.View;

import com.dorlevel.html.CzTrafficFragment;

public class TrafficFragmentLoadClickListener implements View.OnClickListener {
	final CzTrafficFragment fragment;

	public TrafficFragmentLoadClickListener(CzTrafficFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!CzUtil.isDoubleClick()) {
			// Reloads from the URL stored under recharge_shop_url with the common parameters
			// added, rather than the current page.
			String url = AppPrefs.getString2(CzTrafficFragment.getHostActivity(fragment), "recharge_shop_url");
			CzTrafficFragment.getWebView(fragment).loadUrl(CzUtil.buildUrlWithParams(url, CzTrafficFragment.getHostActivity(fragment)));
			fragment.showLoading();
		}
	}

}
