/*
 * Click listener for an ad view that first records an analytics event chosen by the keyword last
 * set through AdManager.withKeyword, then passes the ad to AdManager.handleAdClick for navigation.
 */
package com.dorlevel.util;

import android.content.Context;
import android.view.View;

import com.dorlevel.item.CzAdConfigItem;
import com.umeng.analytics.MobclickAgent;

class AdClickTracker implements android.view.View.OnClickListener {
    final AdManager manager;
    private final Context context;
    private final CzAdConfigItem item;

    AdClickTracker(AdManager adManager , Context pContext, CzAdConfigItem pItem) {
        manager = adManager;
        context = pContext;
        item = pItem;
    }

    @Override
    public void onClick(View v) {
        // Only these two keywords log an event; any other value, including the initial empty
        // string, goes straight to the click handling.
        if ("REGISTER".equals(AdManager.keyword)){
            MobclickAgent.onEvent(context, "adJump_register");
        } else if ("RECHARGE".equals(AdManager.keyword)) {
            MobclickAgent.onEvent(context, "adJump_recharge");
        }
        manager.handleAdClick(item , context);
    }
}
