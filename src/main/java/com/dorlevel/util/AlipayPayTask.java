/*
 * Builds the signed Alipay order string from the bundle and runs AlipayPayRunnable on a new
 * thread. The result comes back through handler, which is created on the calling thread, so result
 * handling runs there.
 */
package com.dorlevel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

@SuppressLint("HandlerLeak")
public class AlipayPayTask extends PayTaskBase {

    private static final int PAY_RESULT_WHAT = 1;

    public AlipayPayTask(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void startPay2(Context context, Bundle bundle) {
        handler = new AlipayResultHandler(this);
        String order_info = bundle.getString("order_info");
        String sign = bundle.getString("sign");
        // With order_info a=1 and sign xyz this yields a=1&sign="xyz"&sign_type="RSA".
        String orderParam = order_info + "&sign=\"" + sign + "\"&" + getSignType();
        AlipayPayRunnable runnable = new AlipayPayRunnable(this, context, orderParam);
        // 在子线程中调起支付
        Thread payThread = new Thread(runnable);
        payThread.start();
    }

    /**
     * This field must keep no initializer. startPay2 assigns it inside the PayTaskBase
     * constructor, before this class's field initializers run, so an initializer would reset it to
     * its own value.
     */
    Handler handler;

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
