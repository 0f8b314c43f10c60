package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到应用 files/upgrade 目录，完成后打开安装界面
 */
public class UpgradeDownloader {

    /** 与清单中 FileProvider 的 authorities 一致 */
    public static final String FILE_PROVIDER_AUTHORITY = AppConstants.packageName + ".fileprovider";
    public static final String APK_NAME = "upgrade.apk";

    private final Context context;

    public UpgradeDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 后台下载；install 为 true 时下载完成后打开安装界面。handler 不为空时，
     * 成功发送 what 1234（obj 为安装包路径），失败发送 2345。
     */
    public void start(final String url, final boolean install, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = null;
                try {
                    apk = download(url);
                    if (install) {
                        install(apk);
                    }
                } catch (Exception e) {
                    Logger.log("UpgradeDownloader", "download failed: " + url, e);
                    apk = null;
                }
                if (handler != null) {
                    handler.obtainMessage(apk != null ? 1234 : 2345,
                            apk != null ? apk.getPath() : null).sendToTarget();
                }
            }
        }, "UpgradeDownloader").start();
    }

    private File download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            File dir = new File(context.getFilesDir(), "upgrade");
            File temp = FileUtil.createFile(new File(dir, APK_NAME + ".tmp").getPath());
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            File apk = new File(dir, APK_NAME);
            if (apk.exists()) {
                apk.delete();
            }
            if (!temp.renameTo(apk)) {
                throw new IOException("cannot rename " + temp);
            }
            return apk;
        } finally {
            conn.disconnect();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
