/*
 * Check-in call using the "uid" auth type at /check_in, with context, parameters and callback
 * stored by ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class CheckInRequest extends ApiRequest
{

    public CheckInRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/check_in";
    }

}
