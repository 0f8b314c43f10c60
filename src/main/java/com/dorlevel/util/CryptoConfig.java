package com.dorlevel.util;

/**
 * 支付相关的密钥配置（下单响应中返回）
 */
public class CryptoConfig {

    /** 支付宝 RSA 公钥 */
    public static String rsaAlipayPublicKey;
}
