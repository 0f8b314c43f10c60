/*
 * Template configuration call sent with the "uid" auth type to /config/tpl; context, parameters
 * and callback stay in ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class TplConfigRequest extends ApiRequest
{

    public TplConfigRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/config/tpl";
    }

}
