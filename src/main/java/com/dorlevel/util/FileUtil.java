/*
 * Small file helpers on java.io, plus a properties store in the app's files directory: saveConfig
 * loads the whole file, changes one key and writes it back through createFile.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 文件操作
 */
public class FileUtil {

    /** saveConfig 写入的配置文件（应用 files 目录下） */
    public static final String CONFIG_FILE = "app_config.properties";

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建文件（含上级目录），已存在则直接返回
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs reports failure by returning false, which is turned into IOException here. An
        // existing file is left untouched.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create directory " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + path);
        }
        return file;
    }

    /**
     * 删除目录及其下所有文件
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // listFiles returns null for a plain file or an unreadable directory, so a file passed in
        // is simply deleted. Failed child deletes are not reported, but they leave the directory
        // non-empty, so the final delete returns false.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted: a directory or a missing path returns false.
        return file.isFile() && file.delete();
    }

    /**
     * 把 key=value 写入应用 files 目录下的配置文件，失败时只打印
     */
    public static void saveConfig(String key, Context context, String value) {
        File file = new File(context.getFilesDir(), CONFIG_FILE);
        Properties props = new Properties();
        try {
            // Loading first keeps the other keys, since store rewrites the whole file. A null
            // value is saved as an empty string.
            if (file.exists()) {
                InputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            }
            props.setProperty(key, value == null ? "" : value);
            OutputStream out = new FileOutputStream(createFile(file.getPath()));
            try {
                props.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
