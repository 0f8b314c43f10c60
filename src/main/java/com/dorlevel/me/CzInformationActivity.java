/*
 * Lists the message groups in ReportSender.richMsgGroups through InformationAdapter, which gets
 * this activity, and shows an empty view when there are none.
 */
package com.dorlevel.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.InformationAdapter;
import com.dorlevel.util.ReportSender;
import com.uull.R;

/**
 * 消息中心：ReportSender 中的图文消息列表，点击打开消息链接，长按删除
 */
public class CzInformationActivity extends CzBaseActivity {

	/** 打开消息链接后是否仍停留在应用内（CzUtil.handleMessageLink 设置） */
	public static boolean stayInApp = true;

	private InformationAdapter adapter;
	private View emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_information_layout);
		titleView.setText(resources.getString(R.string.information_title));
		setLeftIcon(R.drawable.cz_back_selecter);
		emptyView = findViewById(R.id.information_empty_tv);
		ListView listView = (ListView) findViewById(R.id.information_lv);
		adapter = new InformationAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume because the shared groups can change while this page is
		// hidden, for example when RichMsgTask fills in item lists.
		adapter.notifyDataSetChanged();
		// Checks the number of groups, so a group with no items still counts as content and hides
		// the empty view.
		emptyView.setVisibility(ReportSender.richMsgGroups.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
