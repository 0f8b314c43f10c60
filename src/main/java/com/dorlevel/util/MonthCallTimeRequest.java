/*
 * Monthly call time query using the "uid" auth type at /user/month_calltime; ApiRequest holds its
 * context, parameters and callback.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class MonthCallTimeRequest extends ApiRequest
{

    public MonthCallTimeRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/user/month_calltime";
    }

}
