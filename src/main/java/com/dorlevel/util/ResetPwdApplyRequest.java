/*
 * Password reset application sent with the "key" auth type to /user/reset_pwd_apply; ApiRequest
 * holds context, parameters and callback.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class ResetPwdApplyRequest extends ApiRequest
{

    public ResetPwdApplyRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/user/reset_pwd_apply";
    }

}
