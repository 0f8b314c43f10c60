/*
 * Dispatches API requests asynchronously. request queues a task on the shared network executor,
 * and the task calls doRequest. doRequest builds the endpoint from the AgwHttpClient prefix, signs
 * the parameters and calls the gateway by GET or form POST. It always hands a JSONObject to the
 * request's callback on that executor thread, unless an exception ends it first. The single
 * instance comes from a lazy holder class.
 */
package com.dorlevel.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class ApiClient {

    /**
     * Mode values for request(context, mode, request); any mode other than MODE_FORM is sent as a
     * signed GET.
     */
    public static int MODE_JSON = 1;
    public static int MODE_FORM = 2;
    private final static String TAG = ApiClient.class.getSimpleName();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns true as soon as the task is queued; the outcome arrives only through the request's
     * callback.
     */
    public boolean request(Context context, ApiRequest request) {
        RequestTask task = new RequestTask(this, context, request);
        ThreadPools.NETWORK_EXECUTOR.execute(task);
        return true;
    }

    public boolean request(Context context, int mode, ApiRequest request) {
        RequestTaskWithType task = new RequestTaskWithType(this, context, mode, request);
        ThreadPools.NETWORK_EXECUTOR.execute(task);
        return true;
    }

    final void doRequest(Context context, int mode, ApiRequest request) throws Exception {
        // Fallback reply with result -99. It is given to the callback when offline or when the
        // gateway returns nothing usable.
        JSONObject failureResponse = new JSONObject("{\"result\":-99,\"reason\":\"连接服务器失败,请检查您的网络!\"}");

        if (!NetworkMode.isNetworkConnected(context)) {
            request.getCallback().handleResponse(failureResponse, context);
        } else {
            // The endpoint is prefix/API_ROOT/BRAND_ID plus the request's own path. Starting with
            // the prefix is what lets requestJson swap hosts.
            String apiPath = AgwHttpClient.getInstance(context).getUriPrefix()
                    + "/" + AppConstants.API_ROOT
                    + "/" + AppConstants.BRAND_ID
                    + request.getApiPath();

            // In form mode this signed query becomes the POST body. The GET path signs again
            // inside requestJson, so there this string is only logged.
            String query = SignedRequestBuilder.buildSignedQuery(context, request.getParams(), request.getAuthType());

            JSONObject returnJsonObject = null;
            if (mode == MODE_FORM) {
                returnJsonObject = AgwHttpClient.getInstance(context).postJson(apiPath, query);
            } else {
                returnJsonObject = AgwHttpClient.getInstance(context).requestJson(apiPath, request);
            }

            String retStr = "";
            if (returnJsonObject != null) {
                retStr = returnJsonObject.toString();
            }

            // 无效响应时使用默认的失败结果
            if ((TextUtils.isEmpty(retStr) || !retStr.contains("result"))) {
                returnJsonObject = failureResponse;
            }

            String code = JsonUtil.getString(returnJsonObject, "result");
            // A 403 reply carries tk, an and kn values, which are stored as the sign_tk, sign_an
            // and sign_kn preferences before the callback runs.
            if (code.equals("403")) {
                String signTk = JsonUtil.getString(returnJsonObject, "tk");
                String signAn = JsonUtil.getString(returnJsonObject, "an");
                String signKn = JsonUtil.getString(returnJsonObject, "kn");
                AppPrefs.putString(context, "sign_tk", signTk);
                AppPrefs.putString(context, "sign_an", signAn);
                AppPrefs.putString(context, "sign_kn", signKn);
            }

            Logger.log(TAG, apiPath + "?" + query + "\t\t\t\t" + returnJsonObject.toString());

            // response to callback
            request.getCallback().handleResponse(returnJsonObject, context);
        }
    }

    static final class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();

        private InstanceHolder() {
        }
    }
}
