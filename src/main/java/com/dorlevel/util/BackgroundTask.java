/*
 * A Runnable that posts a UTF-8 body to a URL with HttpClient and logs the result. It starts no
 * thread itself, so the caller chooses where run executes.
 */
package com.dorlevel.util;

import java.nio.charset.StandardCharsets;

/**
 * 后台把内容 POST 到指定地址
 */
public class BackgroundTask implements Runnable {

    private final String body;
    private final String url;

    public BackgroundTask(String body, String url) {
        this.body = body;
        this.url = url;
    }

    @Override
    public void run() {
        String result = new HttpClient(url).post(body.getBytes(StandardCharsets.UTF_8));
        Logger.log("BackgroundTask", url + " -> " + result);
    }
}
