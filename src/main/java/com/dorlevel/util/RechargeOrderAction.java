/*
 * Places a recharge order and passes the payment-channel details back to the handler. The public
 * constructor sends the OrderRequest at once. parseResponse then dismisses the loading state and
 * copies the fields for the channel named by the recharge type. It posts codes 1234 or 2345
 * instead of the base success and failure constants. The last order id stays in a static field
 * that every response resets.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 下订单
 * 
 */
public class RechargeOrderAction extends BaseResponseHandler {

	/**
	 * Holds the recharge type, which selects the fields copied into the bundle.
	 */
	private String actionName;
	/**
	 * Shared by all instances. It is set to "" at the start of every response and filled only on
	 * success.
	 */
	public static String lastOrderId = "";

	/**
	 * 下单
	 * 
	 * @param rechargeType 充值方式
	 */
	public RechargeOrderAction(Context c, Hashtable<String, String> h,
			Handler t, String rechargeType) {
		super(c, h, t);
		actionName = rechargeType;
		bundle.putString("flag", rechargeType);
		showLoading();
		ApiClient.getInstance().request(context,
				new OrderRequest(context, h, this));
	}

	private RechargeOrderAction(Context c, Hashtable<String, String> h,
			Handler t) {
		super(c, h, t);
	}

	@Override
	public boolean parseResponse(JSONObject json, Context context) {
		super.parseResponse(json, context);
		dismissLoading();
		// Cleared before checking the result, so a failed order never leaves the previous order's
		// id behind.
		lastOrderId = "";
		String result = JsonUtil.getString(json, "result");
		String reason = JsonUtil.getString(json, "reason");
		if ("0".equals(result)) {
			lastOrderId = JsonUtil.getString(json, "in_orderid");
			// Each recharge type copies its own fields. The WAP Alipay type forwards the whole
			// response as text, and an unknown type copies nothing extra.
			if (actionName.equals("action_rechargewapalipay")) {
				bundle.putString("kcStr", json.toString());
			} else if (actionName.equals("action_recharge_wei_xin")) {
				bundle.putString("prepay_id",
						JsonUtil.getString(json, "prepay_id"));
				bundle.putString("nonce_str",
						JsonUtil.getString(json, "nonce_str"));
				bundle.putString("api_key",
						JsonUtil.getString(json, "api_key"));
				bundle.putString("appid",
						JsonUtil.getString(json, "appid"));
				bundle.putString("mch_id",
						JsonUtil.getString(json, "mch_id"));
				bundle.putString("sign",
						JsonUtil.getString(json, "sign"));
			} else if (actionName.equals("action_rechargealipay")) {
				bundle.putString("order_info",
						JsonUtil.getString(json, "order_info"));
				bundle.putString("sign",
						JsonUtil.getString(json, "sign"));
				bundle.putString("sign_type",
						JsonUtil.getString(json, "sign_type"));
				// Stores the returned public key in the static CryptoConfig field for later use by
				// other code.
				CryptoConfig.rsaAlipayPublicKey = JsonUtil.getString(json,
						"rsa_alipay_public");
			} else if (actionName.equals("action_rechargeonline")) {
				bundle.putString(
						"orderid",
						JsonUtil.getString(json,
								"orderid"));
			}
			// Uses 1234 and 2345 rather than WHAT_SUCCESS and WHAT_FAILURE, so the receiving
			// handler must check for these numbers.
			message.what = 1234;
		} else {
			message.what = 2345;
		}
		// The reason is put in the bundle on both outcomes.
		bundle.putString("reason", reason);
		message.setData(bundle);
		handler.sendMessage(message);
		return true;
	}

	@Override
	public String getActionFlag() {
		return null;
	}

}
