/*
 * Describes the ad configuration call: ApiRequest keeps context, parameters and callback, and this
 * subclass supplies the "auto" auth type and the /inline/ad_config path.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public class AdConfigRequest extends ApiRequest
{

    public AdConfigRequest(Context context, Hashtable<String, String> params, ResponseCallback callback)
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
        return "/inline/ad_config";
    }

}
