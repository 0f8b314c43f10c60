/*
 * Encrypts and decrypts text with AES, building a fresh cipher on each call from the MD5 of the
 * key string. Encrypt and decrypt must be given the same key.
 */
package com.dorlevel.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密：AES/ECB/PKCS5Padding，密钥为 key 字符串 UTF-8 字节的 MD5（16 字节），
 * 密文以 Base64Codec 文本传输。纯 Java。
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * @return Base64 密文；text 为 null 时返回 null
     */
    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            return Base64Codec.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure, including a null key, is rethrown unchecked, unlike decrypt, which
            // turns it into null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return 明文；text 不是用该 key 加密的 Base64 密文时返回 null
     */
    public static String decrypt(String text, String key) {
        byte[] data = Base64Codec.decode(text);
        if (data == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
        } catch (Exception e) {
            // A wrong key, damaged data or a null key all end here as null, since key and padding
            // errors are caught.
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
