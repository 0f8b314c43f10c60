/*
 * Sends a recharge order request built from the caller's bundle, and once RechargeHandler receives
 * the reply, starts the payment task named by the reply's flag. The request goes through
 * RequestFactory with a RechargeHandler bound to the calling thread, and the order type is saved
 * to AppPrefs before the request is sent.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Hashtable;

/**
 * 微信支付, 支付宝支付, 银联支付
 */
public class RechargeManager {

	public void submitRecharge(Context context, String rechargeUrl, Bundle paramBundle) {
		RechargeHandler handler = new RechargeHandler(this, context);
		Hashtable<String, String> paramHashtable = new Hashtable<String, String>();
		String jsonStr = paramBundle.getString("parameterJson");
		String paytypeStr = paramBundle.getString("paytype");
		String moneyStr = paramBundle.getString("goodsvalue");
		String goodsidStr = paramBundle.getString("goodsid");
		// Missing or empty bundle values are sent as empty strings, since Hashtable rejects null
		// values.
		paramHashtable.put("paytype", TextUtils.isEmpty(paytypeStr) ? "" : paytypeStr);
		paramHashtable.put("money", TextUtils.isEmpty(moneyStr) ? "" : moneyStr);
		paramHashtable.put("goodsid", TextUtils.isEmpty(goodsidStr) ? "" : goodsidStr);
		paramHashtable.put("parameterJson", TextUtils.isEmpty(jsonStr) ? "" : jsonStr);
		paramHashtable.put("src", "55");
		paramHashtable.put("wmlflag", "n");
		paramHashtable.put("cardno", "12345678912345678");
		paramHashtable.put("cardpwd", "123456789123456789");
		// ordersn is the current millisecond time followed by a rounded random number from 1000 to
		// 10000; for example, time 123 and random 4321 give 1234321.
		paramHashtable.put("ordersn", System.currentTimeMillis() + "" + Math.round(Math.random() * 9000.0 + 1000.0));
		paramHashtable.put("subbank", "");
		paramHashtable.put("syncflag", "n");
		paramHashtable.put("packageName", context.getPackageName());
		AppPrefs.putString(context, "JKEY_DATA_ORDERTYPE", paramBundle.getString("orderType"));
		RequestFactory.getInstance(context).requestWithType(paramHashtable, handler, rechargeUrl);
	}

	public void startRechargeByFlag(Context context, Bundle paramBundle) {
		String flag = paramBundle.getString("flag");
		// 调起微信支付
		if ("action_recharge_wei_xin".equals(flag)) {
			new WeChatPayTask(context, paramBundle);
		}

		// 调起支付宝支付
		if ("action_rechargealipay".equals(flag)) {
			new AlipayPayTask(context, paramBundle);
		}
		
		// 调起银联支付
		if ("action_rechargeonline".equals(flag)) {
			new UnionPayTask(context, paramBundle);
		}
	}

}
