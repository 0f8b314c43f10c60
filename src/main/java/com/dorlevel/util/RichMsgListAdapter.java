/*
 * Reads ReportSender.richMsgGroups directly instead of copying it, so count and rows follow that
 * static list as it is at each call. getView inflates a platform two-line row once, keeps an
 * ActivityHolder in its tag, fills it from the entry's first item and attaches the tap and
 * long-press listeners. Subclasses change only the tap, through itemClick.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 图文消息列表: one row per entry of ReportSender.richMsgGroups, showing its first item's title
 * and summary. A tap opens the item's link while the entry is valid; a long press asks to delete it.
 */
public class RichMsgListAdapter extends BaseAdapter {

	final Activity context;
	final Activity activity;

	public RichMsgListAdapter(Activity activity) {
		this.context = activity;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return ReportSender.richMsgGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return ReportSender.richMsgGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			convertView.setTag(new ActivityHolder(activity, convertView));
		}
		ActivityHolder holder = (ActivityHolder) convertView.getTag();
		ArrayList<Object> group = ReportSender.richMsgGroups.get(position);
		DetailInfo detail = (DetailInfo) group.get(0);
		ArrayList<ItemInfo> items = (ArrayList<ItemInfo>) group.get(1);
		// An entry with no items still renders, using a new ItemInfo.
		ItemInfo item = items.isEmpty() ? new ItemInfo() : items.get(0);
		holder.title.setText(item.getTitle());
		holder.summary.setText(item.getSummary());
		// Listeners are set on every bind because a recycled row would otherwise keep the previous
		// entry's handlers.
		convertView.setOnClickListener(itemClick(holder, detail, item));
		convertView.setOnLongClickListener(new DeleteRichMsgLongClickListener(this, detail));
		return convertView;
	}

	/** campaign rows: valid until the entry's valid_time */
	View.OnClickListener itemClick(ActivityHolder holder, DetailInfo detail, ItemInfo item) {
		return new ActivityClickListener(holder, detail, item);
	}
}
