/*
 * Update configuration call sent with the "auto" auth type to /config/update; ApiRequest holds
 * context, parameters and callback.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class UpdateConfigRequest extends ApiRequest
{

    public UpdateConfigRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/config/update";
    }

}
