/*
 * Fetches ad settings and caches them in app preferences. The base constructor calls initParams,
 * which sends the saved flag and the sub_bid resource (used for both sub_bid and channel_id)
 * through ApiClient, with this handler as the callback. The reply passes through the base
 * handleResponse into parseResponse, which stores each ad block as a JSON string and posts
 * WHAT_SUCCESS or WHAT_FAILURE to the Handler.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import com.uull.R;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 广告请求处理
 */
public class AdsConfigHandler extends BaseResponseHandler
{

    public AdsConfigHandler(Context context, Hashtable<String, String> params, Handler handler)
    {
        super(context, params, handler);
    }

    @Override
    protected boolean parseResponse(JSONObject json, Context context)
    {
        if ("0".equals(JsonUtil.getString(json, "result")))
        {
            // The flag saved here is sent back by initParams on the next request.
            AppPrefs.putString(context, "jkey_addata_flag", JsonUtil.getString(json, "flag"));
            AppPrefs.putString(context, "jkey_splash_addata", JsonUtil.getJsonValue(json, "ad_splash").toString());
            AppPrefs.putString(context, "jkey_dialpage_addata", JsonUtil.getJsonValue(json, "ad_dail").toString());
            // Set on every successful reply, whether or not the dial page data changed.
            AppPrefs.putBoolean(context, "JKEY_ADDATA_DIALPAGE_REDSHOW", true);
            AppPrefs.putString(context, "jkey_addata_regchagepage", JsonUtil.getJsonValue(json, "ad_recharge").toString());
            AppPrefs.putString(context, "jkey_addata_discover", JsonUtil.getJsonValue(json, "ad_discover").toString());
            AppPrefs.putString(context, "jkey_addata_register", JsonUtil.getJsonValue(json, "ad_reg").toString());
            message.what = WHAT_SUCCESS;
        }
        else
        {
            message.what = WHAT_FAILURE;
        }

        if (handler != null)
        {
            message.setData(bundle);
            handler.sendMessage(message);
        }
        // Returns true even when result is not "0"; the outcome is carried only by message.what.
        return true;
    }

    @Override
    protected void initParams(Hashtable<String, String> params)
    {
        super.initParams(params);

        Hashtable<String, String> data = new Hashtable<String, String>();
        data.put("flag", AppPrefs.getString(context, "jkey_addata_flag"));
        data.put("sub_bid", AppConstants.appContext.getString(R.string.sub_bid));
        data.put("channel_id", AppConstants.appContext.getString(R.string.sub_bid));
        
        ApiClient.getInstance().request(context, new AdConfigRequest(context, data, this));
    }

    @Override
    protected String getActionFlag()
    {
        return "action.actionAdsConfig";
    }

}
