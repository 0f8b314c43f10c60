/*
 * Login call using the "key" auth type at /account/login, with context, parameters and callback
 * stored by ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class LoginRequest extends ApiRequest
{

    public LoginRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
    {
        super(context, params, callback);
    }

    @Override
    public String getAuthType()
    {
        return "key";
    }

    @Override
    public String getApiPath()
    {
        return "/account/login";
    }

}
