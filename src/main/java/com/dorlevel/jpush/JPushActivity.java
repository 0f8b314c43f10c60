/*
 * Shows a push notification's title and alert text from the launching intent's extras, using a
 * default title when none is given.
 */
package com.dorlevel.jpush;

import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorlevel.base.activity.CzBaseActivity;
import com.uull.R;

/**
 * 显示极光推送消息（标题 EXTRA_NOTIFICATION_TITLE，内容 EXTRA_ALERT）
 */
public class JPushActivity extends CzBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.jpush_layout);
		setLeftIcon(R.drawable.cz_back_selecter);
		Bundle extras = getIntent().getExtras();
		// A missing extras bundle is replaced with an empty one, so the lookups below return null
		// instead of throwing.
		if (extras == null) {
			extras = new Bundle();
		}
		String title = extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		titleView.setText(title == null ? resources.getString(R.string.jpush_title) : title);
		((TextView) findViewById(R.id.jpush_alert_tv)).setText(extras.getString(JPushInterface.EXTRA_ALERT));
	}
}
