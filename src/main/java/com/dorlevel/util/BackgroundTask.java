package com.dorlevel.util;

import java.nio.charset.StandardCharsets;

/**
 * 后台把内容 POST 到指定地址
 */
public class BackgroundTask implements Runnable {

    private final String issue;
    private final String issueAddr;

    public BackgroundTask(String issue, String issueAddr) {
        this.issue = issue;
        this.issueAddr = issueAddr;
    }

    @Override
    public void run() {
        String result = new HttpClient(issueAddr).post(issue.getBytes(StandardCharsets.UTF_8));
        Logger.log("BackgroundTask", issueAddr + " -> " + result);
    }
}
