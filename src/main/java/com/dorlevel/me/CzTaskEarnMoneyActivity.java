/*
 * Shows the task text stored in prefs under RECHARGE_TASK_INFO on a titled screen with a back
 * icon.
 */
package com.dorlevel.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppPrefs;
import com.uull.R;

/**
 * 赚话费：显示配置中的任务说明（RechargeTaskInfo）
 */
public class CzTaskEarnMoneyActivity extends CzBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_task_earn_layout);
		titleView.setText(resources.getString(R.string.earn_title));
		setLeftIcon(R.drawable.cz_back_selecter);
		String taskInfo = AppPrefs.getString(context, AppPrefs.RECHARGE_TASK_INFO);
		TextView infoView = (TextView) findViewById(R.id.task_info_tv);
		// TextUtils.isEmpty covers both null and "", so an unset or blank pref shows the
		// earn_empty string instead.
		infoView.setText(TextUtils.isEmpty(taskInfo) ? resources.getString(R.string.earn_empty) : taskInfo);
	}
}
