/*
 * Password reset call sent with the "key" auth type to /user/reset_pwd, with context, parameters
 * and callback held by ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class ResetPwdRequest extends ApiRequest
{

    public ResetPwdRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/user/reset_pwd";
    }

}
