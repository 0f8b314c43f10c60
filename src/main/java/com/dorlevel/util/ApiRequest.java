/*
 * Base for every API call: holds the context, the parameter table and the callback that gets the
 * JSON reply, while each subclass names its auth type and path.
 */
package com.dorlevel.util;

import android.content.Context;

import java.util.Hashtable;

public abstract class ApiRequest
{
    protected Context      context;

    protected Hashtable<String, String> params;

    protected ResponseCallback callback;

    /**
     * Not assigned here; callers read the abstract getters instead.
     */
    protected String authType;

    protected String apiPath;

    public ApiRequest(Context c, Hashtable<String, String> p, ResponseCallback cs)
    {
        context = c;
        params = p;
        callback = cs;
    }

    public abstract String getAuthType();

    public abstract String getApiPath();

    public Hashtable<String, String> getParams()
    {
        return params;
    }

    public Context getContext()
    {
        return context;
    }

    public ResponseCallback getCallback()
    {
        return callback;
    }

}
