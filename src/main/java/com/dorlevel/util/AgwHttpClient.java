/*
 * Wraps the app's HTTP access to the gateway. It keeps the base URI prefix, taken from the cached
 * field, then the stored preference, then the bundled resource. It performs signed GET calls that
 * return JSON with one retry, plain GETs, form POSTs and file downloads, and it starts worker
 * threads for uploads and UDP messages. A static failure counter ties the calls together: each
 * requestJson that ends without JSON adds one and any success resets it to zero. Once the counter
 * exceeds three, the next requestJson fetches a host list, probes each host's /version endpoint
 * and switches the prefix to the first host that passes. Failures come back as null or false
 * rather than as exceptions.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.uull.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络相关操作类：主要包括 获取JSON，字符串等网络访问操作
 */
public class AgwHttpClient {

    private static String tag = "VsHttpTools";
    /**
     * Context from the first getInstance caller, used for preferences, resources and broadcasts.
     */
    private Context context;
    private static AgwHttpClient instance = null;

    /**
     * Consecutive requestJson failures, shared by every instance. requestJson rediscovers the host
     * only when this is above maxConnectFailTimes, so with 3 the fourth straight failure makes the
     * next call search for a host.
     */
    private static int connectFailTimes = 0;
    private static int maxConnectFailTimes = 3;

    /**
     * Cached base URI with no trailing slash, in the form setUriPrefix stores it. It is null until
     * it is first read or set.
     */
    private String uriPrefix = null;

    /**
     * Socket, receive packet and 1024-byte receive buffer used by UdpSendThread; every send
     * started on this instance reuses them.
     */
    DatagramSocket socket;
    DatagramPacket packet;

    byte[] buffer = new byte[1024];

    public AgwHttpClient(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance. The Context passed on later calls is ignored, so the
     * first caller's Context is kept.
     */
    public static AgwHttpClient getInstance(Context ctx) {
        if (instance == null) {
            instance = new AgwHttpClient(ctx);
        }
        return instance;
    }

    public String getUriPrefix() {
        if (this.uriPrefix == null || this.uriPrefix.length() < 7) {
            uriPrefix = AppPrefs.getString(this.context,
                    "DfineUriPrefixport");
            if (uriPrefix == null || uriPrefix.length() < 7) {
                uriPrefix = context.getResources().getString(
                        R.string.uri_prefix);
            }
        }
        return uriPrefix;
    }

    public void setUriPrefix(String uriPrefix) {
        String tmp = uriPrefix;
        if (!tmp.startsWith("http://")) {
            tmp = "http://" + tmp;
        }
        if (tmp.endsWith("/")) {
            if (tmp.length() > 2) {
                tmp = tmp.substring(0, tmp.length() - 1);
            }
        }
        this.uriPrefix = tmp;

        AppPrefs.putString(this.context, "DfineUriPrefixport", tmp);
        Logger.log(tag, "setCurrentAgwHost:" + tmp);
    }

    /*
     * Dont forget to set the Host
     */
    public JSONObject requestJson(String apiPath, ApiRequest apiRequest) {
        // Performs a signed GET of apiPath and returns the parsed JSON, or null. Without a usable
        // network it broadcasts ACTION_NETWORK_UNAVAILABLE and returns null without touching the
        // failure counter.
        JSONObject jsonResult = null;
        // step1: 检查当前网络连接类型
        if (false == NetworkMode.isNetworkAvailable(this.context)
                || false == NetworkMode.isNetworkConnected(this.context)) {
            // 当前没有通畅的网络，不能进行访问，通知广播
            Intent msgIntent = new Intent(AppConstants.ACTION_NETWORK_UNAVAILABLE);
            context.sendBroadcast(msgIntent);
        } else {
            // step2:
            if (connectFailTimes > maxConnectFailTimes) {
                // 如果访问失败超过一定次数（多次失败），则强制寻找可用的AGW并设置之，之后直接访问该地址。
                Logger.log(tag, "conntect fail times > maxConnectFailTimes");
                String host = findAvailableHost();
                if (host == null) {
                    return jsonResult;
                } else {
                    Logger.log(tag, "getAvalibeAgwHost =  "
                            + host);
                    String path = apiPath.substring(getUriPrefix().length());
                    setUriPrefix(host);
                    apiPath = getUriPrefix() + path;
                }
            }

            // At most two attempts. The loop repeats only when the body is empty or is not valid
            // JSON, and the query is re-signed each time, so it gets a fresh timestamp and nonce.
            int i = 0;
            String returnStr = "";
            try {
                do {
                    i++;
                    String raw = SignedRequestBuilder.buildSignedQuery(this.context, apiRequest.getParams(), apiRequest.getAuthType());

                    HttpClient mClient = new HttpClient(apiPath + "?" + raw);
                    returnStr = mClient.get();
                    //判断json是否为空 为空或无法解析则再尝试1次
                    if (returnStr != null && returnStr.length() != 0) {
                        try {
                            jsonResult = new JSONObject(returnStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } while (null == jsonResult && i < 2);
                Logger.log(tag, "connectFailTimes[" + connectFailTimes
                        + "],returnStr=" + returnStr);

                // Success resets the shared counter. An exception from signing or from the HTTP
                // call leaves the loop early and falls through to the failure increment below.
                if (null != jsonResult)
                    setConnectFailTimes(context, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == jsonResult)
                setConnectFailTimes(context, connectFailTimes + 1);
        }
        return jsonResult;
    }

    /*
     * Dont forget to set the Host
     */
    public String requestString(String uri) {
        // Plain GET of a full URI without signing; it returns the body, or null when offline. An
        // empty or null body is retried once, while an exception stops at once and returns what
        // the earlier attempt got.
        String jsonStr = null;

        if (false == NetworkMode.isNetworkAvailable(this.context)
                || false == NetworkMode.isNetworkConnected(this.context)) {
            // 当前没有通畅的网络，不能进行访问，通知广播
            Intent msgIntent = new Intent(AppConstants.ACTION_NETWORK_UNAVAILABLE);
            context.sendBroadcast(msgIntent);
        } else {
            int i = 0;
            do {
                i++;
                try {
                    HttpClient mClient = new HttpClient(uri);
                    jsonStr = mClient.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 出现异常时不再重试，返回上一次的结果
                    return jsonStr;
                }
                //判断接口string是否为空 为空则再尝试1次
            } while ((jsonStr == null || jsonStr.length() == 0) && i < 2);
        }
        return jsonStr;
    }

    private String findAvailableHost() {
        // Probes the listed hosts in order and returns the first normalized host whose /version
        // check passes. When none passes, it falls back to the bundled uri_prefix resource.
        String host = null;
        ArrayList<String> hostList = loadHostList();
        for (int i = 0; i < hostList.size(); i++) {
            host = checkHost(hostList.get(i));
            if (host != null) {
                return host;
            }
        }
        return context.getResources().getString(R.string.uri_prefix);
    }

    private ArrayList<String> loadHostList() {
        // Downloads a comma-separated host list from the agw_hostlist_prefix resource, the brand
        // id and agw.html. Empty entries and case-insensitive duplicates are skipped. On any
        // exception, the hosts gathered so far are returned, possibly none.
        ArrayList<String> hostList = new ArrayList<String>(10);
        String host = context.getString(R.string.agw_hostlist_prefix) + "/" + AppConstants.BRAND_ID + "/agw.html";
        HttpClient client = new HttpClient(host);
        try {
            host = client.get();
            if (host != null && host.length() > 0) {
                Logger.log(tag, host);
                String[] aHost = host.split(",");
                if (aHost == null) {
                    return hostList;
                }
                for (int i = 0; i < aHost.length; i++) {
                    host = aHost[i];
                    if (host != null && host.length() > 0) {
                        if (!containsIgnoreCase(hostList, host)) {
                            Logger.log(tag, "will add:"
                                    + host.substring(0,
                                    host.length() - 1).replace("\r",
                                    "")
                                    + "aa");
                            // 最后一项去掉末尾字符和回车
                            if (i == aHost.length - 1) {
                                // The duplicate check above compares the untrimmed text, before
                                // the last entry loses its final character and carriage returns.
                                host = host.substring(0,
                                        host.length() - 1)
                                        .replace("\r", "");
                                hostList.add(host);
                            } else {
                                hostList.add(host);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostList;
    }

    /**
     * Linear case-insensitive scan; it returns false for an empty list.
     */
    private boolean containsIgnoreCase(ArrayList<String> list, String s) {
        boolean res = false;
        for (String str : list) {
            if (str.equalsIgnoreCase(s)) {
                res = true;
                break;
            }
        }
        return res;
    }

    private String checkHost(String host) {
        // Normalizes the host like setUriPrefix, then GETs its /version path with short timeouts
        // (connect 8, read 7, in HttpClient's units). The normalized host is returned only when
        // the body is JSON whose result is 0. It returns null for a null host, an empty body,
        // unparseable JSON, or a missing or non-zero result.
        String absHost = null;
        if (host != null) {
            absHost = host;
            if (!absHost.startsWith("http://")) {
                absHost = "http://" + absHost;
            }
            if (absHost.endsWith("/")) {
                if (absHost.length() > 2) {
                    absHost = absHost.substring(0,
                            absHost.length() - 1);
                }
            }
            String url = absHost + "/version";
            String returnStr;

            HttpClient client = new HttpClient(url);
            client.setConnectTimeout(8);
            client.setReadTimeout(7);
            try {
                returnStr = client.get();
                if (returnStr != null && returnStr.length() > 0) {
                    JSONObject result = new JSONObject(returnStr);
                    if (result.getInt("result") != 0) {
                        absHost = null;
                    }
                } else {
                    absHost = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                absHost = null;
            }
        }

        return absHost;
    }

    public static void setConnectFailTimes(Context ctx, int times) {
        // Updates the static counter used by requestJson and persists the same value under
        // JKeyConnectFailTimes. It is static, so it works without an instance.
        connectFailTimes = times;
        AppPrefs.putInt(ctx, "JKeyConnectFailTimes", times);
        Logger.log(tag, "set connectFailTimes:" + times);
    }

    public JSONObject postJson(String url, String valuePairs) {
        // Sends valuePairs as a UTF-8 body through HttpClient.post and parses the reply. A null
        // reply, a non-JSON body or any exception yields null. Unlike requestJson, it neither
        // checks connectivity nor touches the failure counter.
        JSONObject jsonResult = null;
        try {
            byte[] data = valuePairs.getBytes("utf-8");

            HttpClient mClient = new HttpClient(url);
            String jsonString = mClient.post(data);

            Logger.log(tag, "sendPostRequest url = " + url
                    + ",jsonstr=" + jsonString);
            if (jsonString == null) {
                jsonResult = null;
            } else {
                jsonResult = new JSONObject(jsonString);
            }
        } catch (Exception e) {
            jsonResult = null;
            e.printStackTrace();
        }
        return jsonResult;
    }

    public synchronized boolean downloadFile(String savedir, String path,
                                             Context context) {
        String urlStr = path;
        String fileName = "";

        if (null == urlStr || urlStr.length() < 2) {
            Toast.makeText(context, "下载地址为空！", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        int index = urlStr.lastIndexOf("/");
        if (index >= 0 && index != urlStr.length()) {
            fileName = urlStr.substring(index + 1);
        }

        if (!FileUtil.hasExternalStorage()) {
            // Without external storage, the given directory is replaced by the app's internal
            // files directory.
            savedir = context.getFilesDir().getPath() + File.separator;
        }

        File dir = new File(savedir);
        if (!dir.exists())
            dir.mkdir();

        if (savedir == null || "" == savedir) {
            Toast.makeText(context, "文件保存地址不存在", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        File targetFile = new File(savedir + fileName);
        boolean downloaded = targetFile.exists();
        try {
            if (!downloaded) {
                // Data goes to temp.tmp first and is renamed to the target only after a complete
                // copy, so a partial download never appears under the final name.
                File saveFile = FileUtil.createFile(savedir + "temp.tmp");
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                InputStream inStream = conn.getInputStream();
                FileOutputStream outStream = new FileOutputStream(saveFile);
                int contentLength = conn.getContentLength();

                Logger.log("GDK", "urlStr=" + urlStr + "len=" + contentLength);
                int len = 0;
                byte[] buffer = new byte[4096];
                int readLength = 0;
                conn.connect();
                int code = conn.getResponseCode();
                // A status of 400 or above writes nothing, which leaves the target missing so the
                // method returns false.
                if (code < 400) {
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                        readLength += len;
                    }

                    // 只有完整下载后（或未给出长度时）才改为目标文件名
                    if (readLength == contentLength || contentLength < 0) {
                        saveFile.renameTo(targetFile);
                    }
                    outStream.flush();
                    conn.disconnect();
                    if (outStream != null) {
                        outStream.close();
                    }
                    inStream.close();
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The result reflects the file on disk: an earlier download or a successful rename gives
        // true, and any failure gives false.
        return targetFile.exists();

    }

    /**
     * Starts an UploadThread that PUTs the file and reports to mHandler with what set to
     * sendSucMsgWhat; it returns immediately.
     */
    public void uploadFile(MediaType mediaTyle, String url, File file,
                           Handler mHandler, char sendSucMsgWhat) {
        new UploadThread(this, mediaTyle, file, url, sendSucMsgWhat, mHandler)
                .start();
    }

    /**
     * Starts a UdpSendThread that sends jsonStr and posts the reply, or an error JSON, to
     * mHandler; it returns immediately.
     */
    public void sendUdpMessage(String jsonStr, Handler mHandler,
                               char sendSucMsgWhat) {
        new UdpSendThread(this, sendSucMsgWhat, jsonStr, mHandler).start();
    }

}
