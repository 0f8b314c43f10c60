/*
 * Password change call using the "uid" auth type at /user/change_pwd; context, parameters and
 * callback are kept by ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class ChangePwdRequest extends ApiRequest
{

    public ChangePwdRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/user/change_pwd";
    }

}
