/*
 * Caches the two text views of a platform simple_list_item_2 row (text1 and text2) together with
 * the activity. RichMsgListAdapter keeps it in the row's tag, so a recycled row skips
 * findViewById.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Views of one rich-message row, and the activity its link opens from.
 */
class ActivityHolder {

	final Activity activity;
	final TextView title;
	final TextView summary;

	ActivityHolder(Activity activity, View row) {
		this.activity = activity;
		this.title = (TextView) row.findViewById(android.R.id.text1);
		this.summary = (TextView) row.findViewById(android.R.id.text2);
	}
}
