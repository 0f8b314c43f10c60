/*
 * Turns the raw Alipay result string into a toast and a broadcast: status 9000 maps to result "0"
 * and anything else to "-1". The broadcast carries RechargeOrderAction.lastOrderId to receivers in
 * AppConstants.packageName. Toasts are skipped only when SchemeHandler.toastEnabled is exactly
 * "false".
 */
package com.dorlevel.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.uull.R;

class AlipayResultHandler extends Handler {
    final AlipayPayTask payTask;

    AlipayResultHandler(AlipayPayTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public void handleMessage(Message msg) {
        String orderResult;
        // msg.what is not checked, so every message is taken as a result string from
        // AlipayPayRunnable.
        PayResult payResult = new PayResult((String) msg.obj);
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            if (!"false".equals(SchemeHandler.toastEnabled)) {
                Toast.makeText(payTask.context, payTask.context.getResources().getString(R.string.pay_result_success), Toast.LENGTH_SHORT)
                        .show();
            }
            orderResult = "0";
            String currentUri = SchemeHandler.callbackUrl;
            // After a 9000 result with no SchemeHandler.callbackUrl set, CzUtil.handleLink is
            // called with "3010"; a non-empty callback URL skips that call.
            if (TextUtils.isEmpty(currentUri)) {
                CzUtil.handleLink(payTask.context, "3010", null);
            }
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                if (!"false".equals(SchemeHandler.toastEnabled)) {
                    Toast.makeText(payTask.context, payTask.context.getResources().getString(R.string.alipay_paying),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!"false".equals(SchemeHandler.toastEnabled)) {
                    Toast.makeText(payTask.context, payTask.context.getResources().getString(R.string.alipay_fail), Toast.LENGTH_SHORT)
                            .show();
                }
            }
            // Both the 8000 status and any other status, including null, report "-1"; they differ
            // only in the toast shown.
            orderResult = "-1";
        }
        Intent intent = new Intent();
        intent.putExtra("orderId", RechargeOrderAction.lastOrderId);
        intent.putExtra("result", orderResult);
        intent.setAction("com.pay.result");
        // setPackage limits the com.pay.result broadcast to that package.
        intent.setPackage(AppConstants.packageName);
        payTask.context.sendBroadcast(intent);
    }
}
