/*
 * App configuration call at /config/app with the "auto" auth type; context, parameters and
 * callback stay in ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class AppConfigRequest extends ApiRequest
{

    public AppConfigRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
    {
        super(context, params, callback);
    }

    @Override
    public String getAuthType()
    {
        return "auto";
    }

    @Override
    public String getApiPath()
    {
        return "/config/app";
    }

}
