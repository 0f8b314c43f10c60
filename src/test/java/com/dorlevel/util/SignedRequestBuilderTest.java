/*
 * Recomputes the expected sign of SignedRequestBuilder.buildSignedQuery inside the test and
 * compares it with the builder's output. It does this for key auth without login and for uid auth
 * after loggedIn. parse undoes the query, and expectedSign digests the parsed map the same way
 * BackendServer.sign does, so a change to the signing rule must reach all three.
 */
package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorlevel.AppTestBase;

import org.junit.Test;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The signed query: keys sorted, empty values dropped, sign = md5(md5(k=v... + md5(pwd) for uid auth + salt) + salt). */
public class SignedRequestBuilderTest extends AppTestBase {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // %032x keeps leading zeros: a digest starting with byte 0x0a prints as 0a…, not a….
        return String.format("%032x", new BigInteger(1, d));
    }

    private static String expectedSign(Map<String, String> q, String pwdPart) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) sb.append(e.getKey()).append('=').append(e.getValue());
        }
        String salt = "SIGN_SALT_PLACEHOLDER";
        return md5(md5(sb + pwdPart + salt) + salt);
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : query.split("&")) {
            // Limit 2 splits at the first = only, so a value that holds = stays whole.
            String[] p = kv.split("=", 2);
            m.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
        }
        return m;
    }

    @Test
    public void keyAuthQuery() throws Exception {
        Hashtable<String, String> data = new Hashtable<>();
        data.put("phone", "13900139000");
        data.put("note", "a&b");
        Map<String, String> q = parse(SignedRequestBuilder.buildSignedQuery(app, data, "auto"));
        assertEquals("key", q.get("auth_type"));
        assertFalse(q.containsKey("uid"));
        List<String> keys = new ArrayList<>(q.keySet());
        List<String> sorted = new ArrayList<>(keys);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, keys);
        // data is itself a query; a&b coming back whole shows its & was encoded at both levels.
        Map<String, String> d = parse(q.get("data"));
        assertEquals("13900139000", d.get("phone"));
        assertEquals("a&b", d.get("note"));
        assertEquals(expectedSign(q, ""), q.get("sign"));
        // An altered data must give another sign, which shows data is part of the signed text.
        q.put("data", "phone=13900139001");
        assertNotEquals(expectedSign(q, ""), q.get("sign"));
    }

    @Test
    public void uidAuthSignsWithPassword() throws Exception {
        loggedIn();
        Map<String, String> q = parse(SignedRequestBuilder.buildSignedQuery(app, null, "auto"));
        assertEquals("uid", q.get("auth_type"));
        assertEquals(UID, q.get("uid"));
        assertFalse(q.containsKey("data"));
        // uid auth puts the md5 of the password before the salt; without it the sign must differ.
        assertEquals(expectedSign(q, md5(PASSWORD)), q.get("sign"));
        assertNotEquals(expectedSign(q, ""), q.get("sign"));
        assertTrue(q.get("nonce").length() == 16);
    }
}
