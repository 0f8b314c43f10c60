/*
 * Hex MD5 digests: md5 hashes a string's UTF-8 bytes (null as "") and returns lowercase, and
 * digest hashes raw bytes and returns uppercase. Both go through md5Bytes and toHex.
 */
package com.dorlevel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（纯 Java）
 */
public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5(String text) {
        return toHex(md5Bytes((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 字节的 MD5，32 位大写十六进制（微信支付签名要求大写）
     */
    public static String digest(byte[] data) {
        return toHex(md5Bytes(data)).toUpperCase();
    }

    private static byte[] md5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension of the signed byte: 0xAB (-85) >> 4 is 0xFA, masked
            // to 0xA, so the pair is "ab".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
