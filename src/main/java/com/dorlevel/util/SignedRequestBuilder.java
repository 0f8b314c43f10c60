/*
 * Builds the signed query strings sent to the gateway. buildSignedQuery puts fixed fields (uid,
 * platform, version, timestamp, invite data, auth type, random nonce) into a key-sorted map, along
 * with the caller's parameters packed into one data field. signMap hashes that map, and
 * buildQueryString URL-encodes it with the sign added. The remaining methods are stream, GET and
 * JSON helpers that the signing path does not use.
 */
package com.dorlevel.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类简述：SignedRequestBuilder<br/>
 * 详细描述：通用请求路径构造，签名加密
 */
public class SignedRequestBuilder {

    /**
     * uid and usr_pwd must come back as non-null strings, and auth_type must not be null. "auto"
     * becomes "uid" only when both are non-empty, and "key" otherwise.
     */
    public static String buildSignedQuery(Context ctx, Hashtable<String, String> parms, String auth_type) throws Exception {
        // 获取本地uid和pwd
        String uid = AppPrefs.getString(ctx,
                "jkey_user_id");
        String usr_pwd = AppPrefs.getString(
                ctx, "jkey_user_password");

        if (auth_type.equals("auto")) {
            if (uid.length() > 0 && usr_pwd.length() > 0) {
                auth_type = "uid";
            } else {
                auth_type = "key";
            }
        }

        // Timestamp in whole seconds.
        Long ts = System.currentTimeMillis() / 1000;

        // TreeMap keeps keys sorted, so signMap and buildQueryString walk them in the same order.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("uid", uid);
        params.put("pv", "android");
        params.put("v", AppConstants.APP_VERSION);
        params.put("ts", ts.toString());
        params.put("invitedby", AppPrefs.getStringOrDefault(ctx,
                "invited", AppConstants.DEFAULT_INVITED_BY));
        params.put("invitedway", AppPrefs.getStringOrDefault(ctx,
                "invitedway", "ad"));
        params.put("auth_type", auth_type);
        // The nonce is characters 8 to 23 of the MD5 of a random UUID: 16 characters that change
        // on every call.
        params.put("nonce", Md5Util.md5(UUID.randomUUID().toString()).substring(8, 24));

        if (parms != null) {
            // Caller parameters are first joined by buildDataParam and then encoded a second time
            // as the data value, e.g. {n="a b"} ends up as data=n%3Da%2Bb.
            params.put("data", buildDataParam(parms));
        }
        String sign = auth_type.equals("uid") ? signMap(params, usr_pwd, ctx) : signMap(params, "", ctx);  // 如果不是uid认证则不带密码计算
        // sign is added after hashing, so it is not part of its own input.
        params.put("sign", sign);

        return buildQueryString(params);
    }

    /**
     * Joins the non-empty entries as key=value with no separator, appends pwd, then takes MD5
     * twice, appending the same fixed salt before each hash. For example, {a=1, b=, c=x} with pwd
     * "p" hashes "a=1c=xp" plus the salt. Skipping empty values matches buildQueryString, which
     * leaves them out of the URL.
     */
    private static String signMap(TreeMap<String, String> params, String pwd, Context ctx) {
        StringBuffer strBuf = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value.toString().length() > 0) {
                strBuf.append(key).append("=").append(value);
            }
        }
        strBuf.append(pwd);
        return Md5Util.md5(Md5Util.md5(strBuf.toString() + "SIGN_SALT_PLACEHOLDER") + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * Keys are appended as they are and values are URL-encoded in UTF-8, joined by &, with empty
     * values dropped. If every value is empty, the buffer stays null and toString throws. In
     * buildSignedQuery pv is always "android", so that cannot happen there.
     */
    public static String buildQueryString(TreeMap<String, String> params) throws Exception {
        StringBuffer strBuf = null;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value.toString().length() > 0) {
                if (strBuf == null) {
                    strBuf = new StringBuffer();
                    strBuf.append(key).append("=").append(URLEncoder.encode(value.toString(), "UTF-8"));
                } else {
                    strBuf.append("&").append(key).append("=").append(URLEncoder.encode(value.toString(), "UTF-8"));
                }
            }
        }
        return strBuf.toString();
    }

    /**
     * Follows the Hashtable's own key order, which is not sorted. Values are URL-encoded and keys
     * are not. An empty table gives an empty string, which buildQueryString then omits.
     */
    public static String buildDataParam(Hashtable<String, String> parms) throws Exception {
        Enumeration<String> enumList = parms.keys();
        StringBuffer strBuf = null;
        String key;
        while (enumList.hasMoreElements()) {
            key = enumList.nextElement();
            if (strBuf == null) {
                strBuf = new StringBuffer();
                strBuf.append(key).append("=").append(URLEncoder.encode(parms.get(key), "UTF-8"));
            } else {
                strBuf.append("&").append(key).append("=").append(URLEncoder.encode(parms.get(key), "UTF-8"));
            }
        }
        return strBuf == null ? "" : strBuf.toString();
    }

    /**
     * Reads until end of stream and closes the caller's input stream before returning the bytes.
     */
    public static byte[] readAll(InputStream in)  throws Exception{

        byte[] buffer = new byte[1024];
        int length = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((length = in.read(buffer)) != -1) {
            bos.write(buffer, 0, length);
        }

        in.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * GET with 6000 ms connect and read timeouts. Any status other than 200 gives null, and the
     * body is decoded with the platform default charset.
     */
    public String httpGet(String url) throws Exception {
        URL u = null;
        HttpURLConnection conn = null;

        u = new URL(url);
        conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(6000);
        conn.setRequestMethod("GET");
        String retStr = null;
        if (conn.getResponseCode() == 200) {
            byte[] data = readAll(conn.getInputStream());
            retStr = new String(data);
        } else {
            return null;
        }
        return retStr;
    }

    /**
     * Copies the listed keys' string values. Bad JSON or any missing key makes the whole result
     * null rather than a partial map.
     */
    public Map<String, String> parseJsonToMap(String[] keys, String jsonStr) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            for (int i = keys.length - 1; i >= 0; i--) {
                map.put(keys[i], object.getString(keys[i]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }

}
