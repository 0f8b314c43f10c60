/*
 * Install statistics call sent with the "auto" auth type to /statistic/install; ApiRequest holds
 * its context, parameters and callback.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class InstallStatRequest extends ApiRequest
{

    public InstallStatRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/statistic/install";
    }

}
