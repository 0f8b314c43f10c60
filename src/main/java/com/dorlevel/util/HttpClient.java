/*
 * Sends blocking HTTP requests to one URL with OkHttp and returns the response body as a string,
 * or null on failure. Each instance builds its own OkHttpClient in the constructor. The get and
 * post methods both pass through execute, and getWithRetry repeats get for a time window and may
 * then rebuild the URL for later calls. Calls block the calling thread, so on Android they belong
 * off the main thread.
 */
package com.dorlevel.util;

import com.dorlevel.application.CzApplication;

import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * 发起Http请求的Util 使用OkHttp 支持Post/Get
 */
public class HttpClient {
    public static int defaultTimeout = 10;
    enum HttpMethod {
        GET, POST;
    }
    private final String tag = "VsHttpClient";
    /**
     * This value is read once by the constructor, which also uses it as the write timeout; the
     * setters change only the stored number.
     */
    private int readTimeout = 10;
    private int connectTimeout = 10;
    public final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");
    private int retryCount = 3;
    private OkHttpClient client;
    private String url;

    public HttpClient(String url) {
        client = new OkHttpClient().newBuilder()
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(readTimeout, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .build();
        this.url = url;
    }

    /**
     * POST sends body as a form-encoded payload, and GET ignores it. The body text is returned
     * only for a 2xx status; any other status, or an exception such as a timeout, yields null.
     */
    public String execute(HttpMethod method, byte[] body) {
        String resultData = null;
        Request request = null;
        switch (method) {
            case POST:
                RequestBody requestBody = RequestBody.create(formMediaType, body);
                request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                break;
            case GET:
                request = new Request.Builder()
                        .url(url)
                        .build();
                break;
            default:
                break;
        }
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                resultData = response.body().string();
            } else {
                response.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, ex.toString());
        } finally {
            if (call != null)
                call.cancel();
        }
        return resultData;
    }

    public String get()
    {
        return execute(HttpMethod.GET, null);
    }


    /**
     * Calls get until it returns a non-empty string or retryInterval milliseconds have passed
     * since the start, always making at least one attempt. Elapsed time includes each request's
     * own duration: with retryInterval 3000 and a request that waits out the 10 second connect
     * timeout, only one attempt runs.
     */
    public String getWithRetry(long retryInterval, Hashtable<String,String> params,String urlPrefix,String authType)
    {
        long start = System.currentTimeMillis();
        String result;
        long end;
        do {
            result = get();
            end =System.currentTimeMillis();
            if (result != null && result.length() != 0)
                return result;
        } while ((end - start) < retryInterval);
        try {
            // At this point result is null or empty. The URL field becomes urlPrefix plus a signed
            // query built from params, which affects later calls on this instance but not the
            // value returned now.
            if(params!=null){
                url = urlPrefix+ SignedRequestBuilder.buildSignedQuery(CzApplication.getAppContext(), params, authType);
            }
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public RequestBody createBody(MediaType type, String content) {
        Charset charset = Util.UTF_8;
        // A type without a charset gets "; charset=utf-8" appended, so application/json becomes
        // application/json; charset=utf-8. A null type is passed through unchanged.
        if (type != null && type.charset() == null) {
            type = MediaType.parse(type + "; charset=utf-8");
        }
        return RequestBody.create(type, content);
    }

    public String post(byte[] body) {
        return execute(HttpMethod.POST, body);
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
