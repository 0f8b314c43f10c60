/*
 * Uploads one file with an HTTP PUT through OkHttp and reports the outcome to a Handler under the
 * caller's what value. On a response, obj is the body text followed by ':' and the status code,
 * e.g. "ok:200". On an IOException, obj is the exception's text, so a receiver has to parse obj to
 * tell the two apart.
 */
package com.dorlevel.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class UploadThread extends Thread {
    final AgwHttpClient owner;
    private final MediaType mediaType;
    private final File file;
    private final String url;
    private final char messageWhat;
    private final Handler handler;

    UploadThread(AgwHttpClient owner, MediaType mediaType, File file, String url, char messageWhat, Handler handler) {
        this.owner = owner;
        this.mediaType = mediaType;
        this.file = file;
        this.url = url;
        this.messageWhat = messageWhat;
        this.handler = handler;
    }

    @Override
    public void run() {
        RequestBody requestBody = RequestBody.create(mediaType, file);
        Request request = new Request.Builder().url(url).put(requestBody).build();
        // Long timeouts (600 s for connect and write, 200 s for read) leave room for large files;
        // a new client is built for each upload.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(600L, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(200L, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(600L, TimeUnit.SECONDS)
                .build();
        try {
            Response response = client.newCall(request).execute();
            Message message = new Message();
            message.what = messageWhat;
            // body().string() reads the whole response into memory before the message is built.
            message.obj = new StringBuilder(String.valueOf(response.body().string())).append(":").append(response.code()).toString();
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(messageWhat, e.toString()).sendToTarget();
        }
    }
}
