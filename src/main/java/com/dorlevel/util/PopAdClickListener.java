/*
 * Handles a tap on CzMifiFragment's pop-up ad. It logs the adJump_FoundPopAd event with Umeng's
 * MobclickAgent and passes the ad item, with the host activity, to AdManager.handleAdClick.
 */
package com.dorlevel.util;

import android.content.Context;
import android.view.View;

import com.dorlevel.html.CzMifiFragment;
import com.dorlevel.item.CzAdConfigItem;
import com.umeng.analytics.MobclickAgent;

public class PopAdClickListener implements View.OnClickListener {

    private final Context context;

    private final CzAdConfigItem adItem;

    /**
     * This is the view hidden after a click; it is the adView given at construction, not
     * necessarily the clicked view v.
     */
    private final View adView;

    final CzMifiFragment fragment;

    public PopAdClickListener(CzMifiFragment fragment, Context context, CzAdConfigItem cai, View adView) {
        this.fragment = fragment;
        this.context = context;
        this.adItem = cai;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(context, "adJump_FoundPopAd");
        AdManager.getInstance().handleAdClick(adItem, CzMifiFragment.getHostActivity(fragment));
        // Turns JKEY_FOUNDPOP_SHOW off once the ad is clicked, then hides the ad view.
        AppPrefs.putBoolean(CzMifiFragment.getHostActivity(fragment), "JKEY_FOUNDPOP_SHOW", false);
        adView.setVisibility(View.GONE);
    }

}
