/*
 * Shows the same rows as RichMsgListAdapter and changes only the tap handler, to an
 * InfoItemClickListener built from the adapter, the entry's DetailInfo and its first item.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.view.View;

/**
 * 消息中心列表 (CzInformationActivity): the rich-message rows; an expired entry's tap opens link 2000.
 */
public class InformationAdapter extends RichMsgListAdapter {

	public InformationAdapter(Activity activity) {
		super(activity);
	}

	@Override
	View.OnClickListener itemClick(ActivityHolder holder, DetailInfo detail, ItemInfo item) {
		return new InfoItemClickListener(this, detail, item);
	}
}
