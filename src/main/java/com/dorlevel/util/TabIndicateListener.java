/*
 * Handles a bottom-tab tap in CzMainActivity: it logs an analytics event for the tab, runs
 * tab-specific setup, then shows the fragment and records the index in both the activity and
 * AppState. Tab 1 shows a one-time guide and may open a balance page. Tab 2 refreshes the red-dot
 * badge from stored flags.
 */
package com.dorlevel.util;

import android.view.View;

import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.widgets.FragmentIndicator;
import com.umeng.analytics.MobclickAgent;

public class TabIndicateListener implements FragmentIndicator.OnIndicateListener {

	final CzMainActivity activity;

	public TabIndicateListener(CzMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndicate(View view, int index) {
		// Tapping the already selected tab does nothing, except for tab 0, which is processed
		// again on every tap.
		if (index != activity.indicatorIndex || index == 0) {
			if (index == 0) {
				MobclickAgent.onEvent(activity.context, "MAIN_TRAFFIC_CLICK");
			} else if (index == 1) {
				MobclickAgent.onEvent(activity.context, "MAIN_WIFI_CLICK");
				// 首次切换到WIFI页时显示引导视图
				if (AppPrefs.getBooleanOrDefault(activity.context, "JKEY_MIFI_GUIDE", true)) {
					CzMainActivity.getSlideView(activity).setVisibility(View.VISIBLE);
					AppPrefs.putBoolean(activity.context, "JKEY_MIFI_GUIDE", false);
				} else {
					CzMainActivity.getSlideView(activity).setVisibility(View.GONE);
				}
				String wifi_goods_switch = AppPrefs.getString(activity.context, "JKEY_DATA_WIFI_GOODS");
				String wifi_balance_url = AppPrefs.getString(activity.context, "JKEY_DATA_WIFI_BALANCE");
				String wifibalance_title_str = AppPrefs.getString(activity.context, "JKEY_DATA_WIFIBALANCE_TITLE");
				// The balance page opens only when the switch is exactly "1" and the user is
				// logged in.
				if ("1".equals(wifi_goods_switch) && CzUtil.isLoggedIn(activity.context)) {
					SchemeHandler.openUrl(wifi_balance_url, wifibalance_title_str, activity.context, null);
				}
				MobclickAgent.onEvent(activity.context, "Main_Mifi_Click");
			} else if (index == 2) {
				String signinurl = AppPrefs.getString(activity.context, "JKEY_SIGNIN_URL");
				// A stored sign-in URL shorter than 5 chars turns off the sign badge flag before
				// that flag is read below.
				if (signinurl.length() < 5) {
					AppPrefs.putBoolean(activity.context, "JKEY_BOTTOM_SIGN", false);
				}
				boolean isBottomShowSign = AppPrefs.getBooleanOrDefault(activity.context, "JKEY_BOTTOM_SIGN", false);
				boolean isShowMessage = (AppPrefs.getBooleanOrDefault(activity.context, "jkey_show_message_me", false) && ReportSender.richMsgGroups
						.size() > 0);
				AppPrefs.putString(activity.context, "JKEY_SIGNIN_FLAG_TEXT", "");
				if (isBottomShowSign || isShowMessage) {
					activity.indicator.showMeRedHot(true, "");
				} else {
					activity.indicator.showMeRedHot(false, "");
				}
				MobclickAgent.onEvent(activity.context, "MeClick");
			}
			activity.showFragment(index);
			activity.indicatorIndex = index;
			AppState.currentTab = index;
		}
	}

}
