/*
 * Click listener that holds an ad item with its context and forwards every click to
 * AdManager.handleAdClick; loadFirstAd attaches it to the single ad image it fills.
 */
package com.dorlevel.util;

import android.content.Context;
import android.view.View;

import com.dorlevel.item.CzAdConfigItem;

class AdItemClickListener implements View.OnClickListener {
    final AdManager manager;
    private final CzAdConfigItem item;
    private final Context context;

    AdItemClickListener(AdManager adManager, CzAdConfigItem pItem, Context pContext) {
        manager = adManager;
        item = pItem;
        context = pContext;
    }

    @Override
    public void onClick(View v) {
        manager.handleAdClick(item, context);
    }
}
