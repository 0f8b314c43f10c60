/*
 * Password reset check using the "key" auth type at /user/reset_pwd_check; context, parameters and
 * callback are kept by ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class ResetPwdCheckRequest extends ApiRequest
{

    public ResetPwdCheckRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/user/reset_pwd_check";
    }

}
