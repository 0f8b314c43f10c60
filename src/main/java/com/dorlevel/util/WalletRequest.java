/*
 * Wallet call using the "uid" auth type at /user/wallet, with context, parameters and callback
 * stored by ApiRequest.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class WalletRequest extends ApiRequest
{

    public WalletRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/user/wallet";
    }

}
