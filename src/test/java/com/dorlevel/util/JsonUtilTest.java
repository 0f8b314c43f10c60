/*
 * Checks the fallbacks of JsonUtil's getters under Robolectric's org.json. getString gives an
 * empty string for a missing key, for JSON null and for a null object. getInt gives 0 when the key
 * is missing and parses numeric strings. getStringOrNull gives null for both missing and JSON
 * null.
 */
package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tolerant getters the actions read responses with. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void missingAndNestedValues() throws Exception {
        JSONObject json = new JSONObject("{\"result\":0,\"n\":null,\"obj\":{\"a\":1},\"num\":12.5,\"s\":\"7\"}");
        assertEquals("", JsonUtil.getString(json, "missing"));
        assertEquals("", JsonUtil.getString(json, "n"));
        assertEquals("", JsonUtil.getString(null, "result"));
        assertEquals(0, JsonUtil.getInt(json, "missing"));
        assertEquals(7, JsonUtil.getInt(json, "s"));
        assertNull(JsonUtil.getStringOrNull(json, "missing"));
        assertNull(JsonUtil.getStringOrNull(json, "n"));
        // Non-string values come back as their text, numbers and nested objects alike, so the
        // object's text can be parsed again.
        assertEquals("0", JsonUtil.getString(json, "result"));
        assertEquals("12.5", JsonUtil.getString(json, "num"));
        assertEquals(1, new JSONObject(JsonUtil.getString(json, "obj")).getInt("a"));
    }
}
