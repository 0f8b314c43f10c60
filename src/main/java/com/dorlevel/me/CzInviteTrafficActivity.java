/*
 * Reuses the referral screen and overrides its three hooks, so only the title, the prefs key for
 * the count and the button's click listener differ.
 */
package com.dorlevel.me;

import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.InviteTrafficClickListener;
import com.uull.R;

/**
 * 推荐得流量：同推荐得话费，人数取 jkey_invite_traffic_number
 */
public class CzInviteTrafficActivity extends CzInviteActivity {

	@Override
	protected int getTitleRes() {
		return R.string.invite_traffic_title;
	}

	@Override
	protected String getCountKey() {
		return AppPrefs.JKEY_INVITE_TRAFFIC_NUMBER;
	}

	@Override
	protected void bindInviteButton() {
		inviteButton.setOnClickListener(new InviteTrafficClickListener(this));
	}
}
