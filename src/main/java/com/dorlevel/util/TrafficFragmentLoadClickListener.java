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
			// Reloads the tab's own page (JKEY_DATA_EXCHANGE) with the common parameters added.
			fragment.loadPage();
		}
	}

}
