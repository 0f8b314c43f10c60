/*
 * Shared callback that reports API replies to an Android Handler. Each constructor creates one
 * Message and one Bundle, calls initParams (the hook subclasses use to start their request) and
 * stores an action flag in the bundle. handleResponse then closes any loading dialog, turns result
 * 101 into a failure message with its reason, and otherwise passes the JSON to parseResponse.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.widgets.MyProgressdialog;

import java.util.Hashtable;

import org.json.JSONObject;

public class BaseResponseHandler implements ResponseCallback
{

    /**
     * Codes placed in message.what, which receivers compare against.
     */
    public static final int WHAT_SUCCESS = 1234;

    public static final int WHAT_FAILURE = 2345;

    public static final int WHAT_OTHER   = 3456;

    public MyProgressdialog progressDialog;

    protected Context      context;

    protected Handler      handler;

    protected Message       message;

    protected Bundle       bundle;

    protected Resources     resources;

    protected Hashtable<String, String> params;

    public BaseResponseHandler(Context context, Hashtable<String, String> params, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        this.message = new Message();
        this.bundle = new Bundle();
        this.resources = context.getResources();

        // Runs inside the constructor before any subclass field initializers, so an override can
        // rely only on the fields assigned above.
        initParams(params);
        // The flag comes from getActionFlag here, but from the explicit argument in the second
        // constructor.
        bundle.putString("flag", getActionFlag());
    }

    public BaseResponseHandler(Context context, Hashtable<String, String> params, Handler handler, String flag)
    {
        this.context = context;
        this.handler = handler;
        this.message = new Message();
        this.bundle = new Bundle();
        this.resources = context.getResources();

        initParams(params);
        bundle.putString("flag", flag);
    }

    protected void initParams(Hashtable<String, String> params)
    {
    }

    /**
     * Each showLoading variant dismisses the dialog already held before creating a new one, so
     * only the newest dialog is referenced.
     */
    public void showLoading(String text)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        progressDialog = new MyProgressdialog(context);
        progressDialog.setMsg(text);
        progressDialog.show();
    }

    public void showLoading()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        progressDialog = new MyProgressdialog(context);
        progressDialog.show();
    }

    public void showLoading(String text, boolean canceal)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        progressDialog = new MyProgressdialog(context);
        progressDialog.setCancelable(canceal);
        progressDialog.setMsg(text);
        progressDialog.show();
    }

    public void dismissLoading()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading starts fresh.
        progressDialog = null;
    }

    protected boolean parseResponse(JSONObject json, Context context)
    {
        return false;
    }

    protected String getActionFlag()
    {
        return null;
    }

    @Override
    public final boolean handleResponse(JSONObject json, Context context)
    {
        try
        {
            dismissLoading();
            // A missing or non-integer result throws; the stack trace is printed and the reply
            // still goes to parseResponse.
            int res = json.getInt("result");
            // result 101 is reported to the handler as a failure with its reason
            if (res == 101)
            {
                String tip = JsonUtil.getString(json, "reason");
                bundle.putString("reason", tip);
                bundle.putString("result", json.getString("result"));
                message.what = WHAT_FAILURE;
                message.setData(bundle);
                if (handler != null)
                {
                    handler.sendMessage(message);
                }
                // Returning here skips parseResponse, so subclasses never see result 101.
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return parseResponse(json, context);
    }

}
