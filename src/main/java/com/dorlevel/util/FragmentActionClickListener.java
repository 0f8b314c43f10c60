/*
 * Forwards a tap to the fragment's onRechargeClick, and drops any tap that CzUtil.isDoubleClick
 * reports as a repeat.
 */
package com.dorlevel.util;

import android.view.View;

import com.dorlevel.fragment.CzBaseFragment;

public class FragmentActionClickListener implements View.OnClickListener {
	final CzBaseFragment fragment;

	public FragmentActionClickListener(CzBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!CzUtil.isDoubleClick()) {
			fragment.onRechargeClick();
		}
		
	}

}
