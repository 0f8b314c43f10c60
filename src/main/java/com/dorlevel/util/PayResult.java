/*
 * Extracts the text between "resultStatus={" and the next "}": "resultStatus={9000};memo={}" gives
 * "9000" and "resultStatus={}" gives "". A missing prefix or closing brace leaves null.
 */
package com.dorlevel.util;

/**
 * 支付宝支付结果，原文如 resultStatus={9000};memo={...};result={...}
 * resultStatus：9000 成功，8000 处理中，其他为失败或取消
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        String prefix = "resultStatus={";
        int start = rawResult.indexOf(prefix);
        if (start >= 0) {
            start += prefix.length();
            int end = rawResult.indexOf('}', start);
            if (end >= start) {
                resultStatus = rawResult.substring(start, end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
