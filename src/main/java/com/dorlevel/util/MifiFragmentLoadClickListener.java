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
			// Reloads the tab's own page (JKEY_DATA_CARRY_WIFI) with the common parameters added.
			fragment.loadPage();
		}
	}

}
