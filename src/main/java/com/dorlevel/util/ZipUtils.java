/*
 * Packs a directory tree into one zip file. zipFolder opens the output and walks the top-level
 * children, and addEntry recurses into them, writing a slash-ended entry for each directory and
 * copying each file's bytes.
 */
package com.dorlevel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩
 */
public class ZipUtils {

    /**
     * 把 srcDir 目录下的文件（含子目录，路径相对 srcDir）压缩为 zipPath
     */
    public static void zipFolder(String srcDir, String zipPath) throws IOException {
        File src = new File(srcDir);
        FileUtil.createFile(zipPath);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Names are relative to srcDir, so srcDir itself is not an entry:
                    // srcDir/logs/a.txt becomes "logs/" followed by "logs/a.txt".
                    addEntry(zos, child, child.getName());
                }
            }
        } finally {
            zos.close();
        }
    }

    private static void addEntry(ZipOutputStream zos, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing '/' marks a directory entry, so empty directories are kept in the
            // archive.
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(zos, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            // Copies the file in 4 KB chunks until read returns -1.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        zos.closeEntry();
    }
}
