/*
 * Shows a payment result page from the "message" extra, then reports the outcome with a
 * com.pay.result broadcast limited to the app's own package.
 */
package com.cz.mifi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.RechargeOrderAction;
import com.uull.R;

/**
 * 微信支付结果页：显示 WeChatPayTask 传来的 "message"，并像支付宝结果一样广播 com.pay.result（未完成为 "-1"）
 */
public class WXPayEntryActivity extends CzBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.wx_pay_entry_layout);
		titleView.setText(resources.getString(R.string.pay_result_title));
		setLeftIcon(R.drawable.cz_back_selecter);
		// The "message" extra may be absent; in that case the fail string is shown rather than an
		// empty label.
		String message = getIntent().getStringExtra("message");
		((TextView) findViewById(R.id.pay_result_tv)).setText(message == null ? resources.getString(R.string.pay_result_fail) : message);

		Intent intent = new Intent();
		intent.putExtra("orderId", RechargeOrderAction.lastOrderId);
		// The result sent is always "-1", whatever text was shown, together with the last order id
		// held by RechargeOrderAction.
		intent.putExtra("result", "-1");
		intent.setAction("com.pay.result");
		intent.setPackage(AppConstants.packageName);
		sendBroadcast(intent);
	}
}
