/*
 * Click listener that holds one ad item and its context and, on every click, passes them to
 * AdManager.handleAdClick, which chooses the navigation by the item's ad type.
 */
package com.dorlevel.util;

import android.content.Context;
import android.view.View;

import com.dorlevel.item.CzAdConfigItem;

class AdImageClickListener implements View.OnClickListener {
    final AdManager manager;
    private final CzAdConfigItem item;
    private final Context context;

    AdImageClickListener(AdManager adManager, CzAdConfigItem pItem, Context pContext) {
        manager = adManager;
        item = pItem;
        context = pContext;
    }

    @Override
    public void onClick(View v) {
        manager.handleAdClick(item, context);
    }
}
