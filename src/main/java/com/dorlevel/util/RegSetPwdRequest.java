/*
 * Registration password call using the "key" auth type at /account/cb_reg_set_pwd; context,
 * parameters and callback are kept by ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class RegSetPwdRequest extends ApiRequest
{

    public RegSetPwdRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/account/cb_reg_set_pwd";
    }

}
