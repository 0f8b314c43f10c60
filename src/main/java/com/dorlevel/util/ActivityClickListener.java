/*
 * Handles taps on an activity entry. Rapid repeat taps are ignored. The item's link opens in the
 * owner's activity while the detail's icon URL field still passes CzUtil.isNotExpired; otherwise a
 * short toast is shown.
 */
package com.dorlevel.util;

import android.view.View;
import android.widget.Toast;

class ActivityClickListener implements View.OnClickListener {

	final ActivityHolder owner;
	private final DetailInfo detail;
	private final ItemInfo item;

	ActivityClickListener(ActivityHolder owner, DetailInfo detail, ItemInfo item) {
		this.owner = owner;
		this.detail = detail;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		if (!CzUtil.isDoubleClick()) {

			// QueryRichMsgListAction fills this icon URL field with the group's valid_time, so
			// this checks that value.
			if (CzUtil.isNotExpired(detail.getIconUrl())) {
				CzUtil.handleMessageLink(item, owner.activity);
			} else {
				Toast.makeText(owner.activity, "活动已结束，赶快去参加其他活动吧", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

}
