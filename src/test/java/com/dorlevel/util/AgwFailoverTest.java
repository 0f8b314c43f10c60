package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlevel.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AgwHttpClient's failover (issue 8): after more than three failed API requests the next one fetches
 * the host list and goes to <found host>/api/cz/<path>; device URLs (requestString) are never redirected.
 * The host list is served here on the port R.string.agw_hostlist_prefix names.
 */
public class AgwFailoverTest extends AppTestBase {
    private HttpServer agw;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startAgw() throws Exception {
        // Fixed port, because the client looks for the host list on this port; a free port would
        // never be asked.
        agw = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8081), 0);
        agw.createContext("/", ex -> {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            seen.add(path);
            // Paths ending in /agw.html get the list, one host per line, naming this server
            // itself; every other path gets JSON with result 0, which the client takes as success.
            String body = path.endsWith("/agw.html") ? agwHost() + "\n" : "{\"result\":0,\"count\":0}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        agw.start();
    }

    @After
    public void stopAgw() {
        agw.stop(0);
    }

    private String agwHost() {
        return "127.0.0.1:" + agw.getAddress().getPort();
    }

    private static int deadPort() throws IOException {
        // Binds port 0 to get a free port and closes the socket on return, so nothing is listening
        // there afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private int failTimes() {
        return AppPrefs.getInt(app, "JKeyConnectFailTimes");
    }

    @Test
    public void afterMoreThanThreeFailuresTheApiPathGoesToTheFoundHost() throws Exception {
        loggedIn();
        AgwHttpClient.getInstance(app).setUriPrefix("http://127.0.0.1:" + deadPort());
        for (int i = 1; i <= 4; i++) {
            RequestFactory.getInstance(app).requestInviteCount();
            final int n = i;
            // Waiting for the count to reach each i keeps the four failing requests strictly one
            // after another; none of them reach the server.
            waitUntil(() -> failTimes() == n);
        }
        assertTrue(seen.toString(), seen.isEmpty());

        // With four failures recorded, more than three, this request takes the failover path.
        RequestFactory.getInstance(app).requestInviteCount();
        waitUntil(() -> failTimes() == 0);
        assertTrue(seen.toString(), seen.contains("/" + AppConstants.BRAND_ID + "/agw.html"));
        assertTrue(seen.toString(), seen.contains("/api/cz/bounty/count"));
        assertEquals("http://" + agwHost(), AgwHttpClient.getInstance(app).getUriPrefix());
    }

    @Test
    public void deviceUrlsAreNeverRedirected() throws Exception {
        // Puts the count above the failover threshold before any request.
        AgwHttpClient.setConnectFailTimes(app, 5);
        String page = AgwHttpClient.getInstance(app).requestString(backend.baseUrl() + "/www/help.html");
        assertTrue(page, page.contains("帮助中心"));
        assertNull(AgwHttpClient.getInstance(app).requestString("http://127.0.0.1:" + deadPort() + "/file_list.json"));
        // A dead device URL returns null and, unlike API failures, leaves the count at 5.
        assertEquals(5, failTimes());
        assertFalse(seen.toString(), seen.contains("/" + AppConstants.BRAND_ID + "/agw.html"));
        assertEquals(backend.baseUrl(), AgwHttpClient.getInstance(app).getUriPrefix());
    }
}
