/*
 * Starts a UnionPay payment for the bundle's orderid through UPPayAssistEx. When the call reports
 * that the plugin must be installed, or reports an error, it opens the UnionPay client download
 * page in a browser.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class UnionPayTask extends PayTaskBase {

    private static final String TAG = "OnlineBankPayLocgic";
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_NEED_INSTALL = 2;

    public UnionPayTask(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void startPay2(Context context, Bundle bundle) {
        String tnStr = bundle.getString("orderid");
        Logger.log(TAG, "startPay().......");
        // Needs an Activity context because of the cast.
        int payStatus = UPPayAssistEx.startPay((Activity) context, null, null, tnStr, "00");
        Logger.log(TAG, "startPay().......111111111");
        // Only the statuses 2 and -1 open the download page; any other return value leaves the
        // payment to the plugin.
        if (RESULT_NEED_INSTALL == payStatus || RESULT_ERROR == payStatus) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin"));
            context.startActivity(intent);
        }
    }

}
