/*
 * Performs the blocking Alipay pay call on a worker thread and posts its raw result string to the
 * task's handler, where AlipayResultHandler parses it.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {

    final AlipayPayTask payTask;
    private final Context context;
    private final String orderInfo;

    AlipayPayRunnable(AlipayPayTask payTask, Context context, String orderInfo) {
        this.payTask = payTask;
        this.context = context;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // The cast requires an Activity context; any other Context throws ClassCastException on
        // this worker thread.
        PayTask alipay = new PayTask((Activity) context);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        payTask.handler.sendMessage(msg);
    }
}
