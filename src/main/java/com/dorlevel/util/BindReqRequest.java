/*
 * Bind request call using the "uid" auth type at /user/bind_req, with context, parameters and
 * callback held by ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class BindReqRequest extends ApiRequest
{

    public BindReqRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/user/bind_req";
    }

}
