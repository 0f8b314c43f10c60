/*
 * Downloads an installer on a new thread into the app's files directory and, when asked, opens the
 * system installer on the saved file. start spawns the thread, and install builds the view intent
 * with a URI form that depends on the API level.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 下载新版本安装包到应用 files 目录（AgwHttpClient.downloadFile），完成后打开安装界面
 */
public class UpgradeDownloader {

    /** 与清单中 FileProvider 的 authorities 一致 */
    public static final String FILE_PROVIDER_AUTHORITY = AppConstants.packageName + ".fileprovider";

    private final Context context;

    public UpgradeDownloader(Context context) {
        // The application context is kept so a running download does not hold an activity; this is
        // also why install needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    /**
     * 后台下载；install 为 true 时下载完成后打开安装界面。调用者传入的 handler 为 null，不通知。
     */
    public void start(final String url, final boolean install, Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 有无外部存储时 downloadFile 都保存在这个目录，文件名取地址的最后一段
                String dir = context.getFilesDir().getPath() + File.separator;
                AgwHttpClient.getInstance(context).downloadFile(dir, url, context);
                File apk = new File(dir + url.substring(url.lastIndexOf('/') + 1));
                if (install && apk.exists()) {
                    install(apk);
                }
            }
        }, "UpgradeDownloader").start();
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
