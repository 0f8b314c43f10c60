/*
 * Order call with the "uid" auth type whose path follows the saved order type preference.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class OrderRequest extends ApiRequest
{

    public OrderRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
    {
        super(context, params, callback);
    }

    @Override
    public String getAuthType()
    {
        return "uid";
    }

    @Override
    public String getApiPath()
    {
        // Read on every call, so a changed preference redirects later requests; "direct" gives
        // /flow/order, and null or any other value gives /order/pay_new.
        String orderType = AppPrefs.getString( context, "JKEY_DATA_ORDERTYPE" );
        if( "mifi".equals(orderType))
        {
            return "/mifi/order";
        }
        else if( "direct".equals(orderType) )
        {
            return "/flow/order";
        }
        else
        {
            return "/order/pay_new";
        }
    }

}
