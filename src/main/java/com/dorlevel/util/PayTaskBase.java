/*
 * Holds the context and bundle for a payment and calls startPay2 from the constructor, so creating
 * a subclass instance starts the payment.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Bundle;

public abstract class PayTaskBase {

    protected Context context;
    protected Bundle bundle;

    public PayTaskBase(Context context, Bundle bundle) {
        super();
        this.context = context;
        this.bundle = bundle;
        // This runs before subclass field initializers and constructor bodies, so startPay2 must
        // not rely on them.
        startPay2(context, bundle);
    }

    public abstract void startPay2(Context context, Bundle bundle);
}
