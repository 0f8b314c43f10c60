/*
 * Settings screen that builds its title bar through CzBaseActivity, binds click listeners to three
 * rows and an auto-update check box, and brings the box into line with the jkey_open_autoupdate
 * preference on each resume. Analytics sessions open in onResume and close in onStop.
 */
package com.dorlevel.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.me.CzAboutActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.AutoUpdateSwitchListener;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

public class CzSetActivity extends CzBaseActivity implements View.OnClickListener {

    private RelativeLayout dialSetLayout;
    private RelativeLayout openToLayout;
    private RelativeLayout meAboutLayout;
	private CheckBox updateCheckBox;

	/**
	 * Static accessor for the context field inherited from CzBaseActivity.
	 */
	public static Activity getActivity(CzSetActivity activity) {
		return activity.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_set_layout);
		titleView.setText(resources.getString(R.string.set_name));
        setLeftIcon(R.drawable.cz_back_selecter);
        setTitleBarColor(resources.getColor(R.color.cz_gray));
		initViews();
    }

	private void initViews() {
        dialSetLayout= (RelativeLayout) findViewById(R.id.dial_set_ly);
        openToLayout = (RelativeLayout) findViewById(R.id.open_to_layout);
        meAboutLayout = (RelativeLayout) findViewById(R.id.me_about_layout);
		updateCheckBox = (CheckBox) findViewById(R.id.set_update_cb);

        dialSetLayout.setOnClickListener(this);
        openToLayout.setOnClickListener(this);
        meAboutLayout.setOnClickListener(this);

        updateCheckBox.setOnCheckedChangeListener(updateCheckedListener);
    }

	/**
	 * Field initialisers run during construction, so this listener is already non-null when
	 * initViews attaches it in onCreate.
	 */
	private CompoundButton.OnCheckedChangeListener updateCheckedListener = new AutoUpdateSwitchListener(this);

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        switch (v.getId()) {

			// Only the about row has its own case. It logs a Me_About event before opening
			// CzAboutActivity.
			case R.id.me_about_layout:
				MobclickAgent.onEvent(context, "Me_About");
				intent.setClass(context, CzAboutActivity.class);
				startActivity(intent);
				break;
            default:
                break;
        }

    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// The preference defaults to true. Because the listener is already attached, setChecked
		// here notifies it whenever the stored value differs from the box's current state.
		if (AppPrefs.getBooleanOrDefault(context,
				"jkey_open_autoupdate", true)) {
			updateCheckBox.setChecked(true);
		} else {
			updateCheckBox.setChecked(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(context);
	}
}
