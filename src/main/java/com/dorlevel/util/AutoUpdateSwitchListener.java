/*
 * Switch listener for the auto-update setting: each toggle logs an analytics event and then stores
 * the new checked state under jkey_open_autoupdate, so the stored flag always matches the switch.
 */
package com.dorlevel.util;

import android.widget.CompoundButton;

import com.dorlevel.set.CzSetActivity;
import com.umeng.analytics.MobclickAgent;

public class AutoUpdateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CzSetActivity activity;

    public AutoUpdateSwitchListener(CzSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MobclickAgent.onEvent(CzSetActivity.getActivity(activity), "ME_AUTOUPDATE_SET");
        if (isChecked) {
            AppPrefs.putBoolean(CzSetActivity.getActivity(activity), "jkey_open_autoupdate", true);
        } else {
            AppPrefs.putBoolean(CzSetActivity.getActivity(activity), "jkey_open_autoupdate", false);
        }

    }
}
