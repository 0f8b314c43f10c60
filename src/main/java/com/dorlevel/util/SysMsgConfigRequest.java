/*
 * System message configuration call using the "auto" auth type at /config/sysmsg; ApiRequest holds
 * context, parameters and callback.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class SysMsgConfigRequest extends ApiRequest
{

    public SysMsgConfigRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/config/sysmsg";
    }

}
