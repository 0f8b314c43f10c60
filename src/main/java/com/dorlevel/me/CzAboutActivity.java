/*
 * Shows the app's version name, read through CzUtil, in the about_version format string under the
 * standard title bar.
 */
package com.dorlevel.me;

import android.os.Bundle;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.CzUtil;
import com.uull.R;

/**
 * 关于：应用名称和版本
 */
public class CzAboutActivity extends CzBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_about_layout);
		titleView.setText(resources.getString(R.string.about_title));
		setLeftIcon(R.drawable.cz_back_selecter);
		TextView versionView = (TextView) findViewById(R.id.about_version_tv);
		// context is set by the base onCreate, so this line has to come after super.onCreate.
		versionView.setText(resources.getString(R.string.about_version, CzUtil.getAppVersionName(context)));
	}
}
