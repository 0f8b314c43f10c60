/*
 * Null-tolerant wrappers over the opt getters of org.json, with fixed defaults: "" or null for
 * strings, 0 for ints, and null for objects and arrays.
 */
package com.dorlevel.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 容错的 JSON 取值：json 为 null 或缺少 key 时不抛异常。
 */
public class JsonUtil {

    /**
     * 取文本值；数字和嵌套对象返回其文本。json 为 null、缺少 key 或值为 null 时返回 ""。
     */
    public static String getString(JSONObject json, String key) {
        String value = getStringOrNull(json, key);
        return value == null ? "" : value;
    }

    /**
     * 同 getString，但 json 为 null、缺少 key 或值为 null 时返回 null。
     */
    public static String getStringOrNull(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so {"a":null} and {} both
        // give null.
        if (json == null || key == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * 取整数；缺少或不是数字时返回 0。
     */
    public static int getInt(JSONObject json, String key) {
        // optInt also converts numeric strings: {"n":"12"} gives 12, while {"n":"x"} gives 0.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /**
     * 取原值（数组、对象等，toString() 为其 JSON 文本）；缺少时返回 ""。
     */
    public static Object getJsonValue(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.opt(key);
    }
}
