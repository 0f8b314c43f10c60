/*
 * Receives the result of the recharge-order request. what 1234 passes the reply bundle to
 * RechargeManager.startRechargeByFlag to launch the matching payment, and 2345 toasts the bundle's
 * reason string.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 充值下单请求结果Handler
 */
class RechargeHandler extends Handler {

	final RechargeManager manager;
	
	private final Context context;

	RechargeHandler(RechargeManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what code is ignored.
		switch (msg.what) {
		case 1234:
			Bundle paramBundle = msg.getData();
			manager.startRechargeByFlag(context, paramBundle);
			break;
		case 2345:
			Toast.makeText(context, msg.getData().getString("reason"), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
