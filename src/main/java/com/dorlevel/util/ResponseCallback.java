/*
 * Single-method contract through which a request's JSON reply is delivered.
 */
package com.dorlevel.util;

import android.content.Context;

import org.json.JSONObject;

public interface ResponseCallback
{

    boolean handleResponse(JSONObject json, Context context);
}
