/*
 * Holds brand, server, scheme and feature settings as constants, plus a few mutable statics with
 * defaults that startup code overwrites.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Environment;

/**
 * 品牌、服务器与运行时配置
 */
public class AppConstants {

    /** 应用上下文，由 CzApplication.onCreate 赋值 */
    public static Context appContext;

    /** 包名，须与清单的 package 一致 */
    public static final String packageName = "com.uull";

    public static final String productName = "CzMifi";

    /** 接口地址：<uri_prefix>/<API_ROOT>/<BRAND_ID><path> */
    public static final String API_ROOT = "api";
    public static final String BRAND_ID = "cz";
    public static final String APP_VERSION = "1.0.0";
    public static final String DEFAULT_INVITED_BY = "5";

    /** 应用内链接前缀 */
    public static final String URL_SCHEME = "czmifi://";
    public static final String PROVIDER_AUTHORITY = "com.uull.richmsg";
    public static final String ACTION_NETWORK_UNAVAILABLE = "com.uull.action.NETWORK_UNAVAILABLE";
    public static final String UPDATE_ADDR_KEY = "update_addr";
    /**
     * Evaluated once when the class loads: the external storage root plus
     * /Android/data/com.uull/files/plugin/. It ends in a slash so file names can be appended
     * directly.
     */
    public static final String pluginDir = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/" + packageName + "/files/plugin/";
    public static final String sidPrefix = "cz";

    /** 邀请链接 */
    public static final String baseUrl = "http://127.0.0.1:8081";
    public static final String qqAppId = "QQ_APP_ID_PLACEHOLDER";
    public static final String wxAppId = "WX_APP_ID_PLACEHOLDER";

    /** 密钥（占位） */
    public static final String PASSWORD_KEY = "PASSWORD_KEY_PLACEHOLDER";
    public static final String apiKey = "API_KEY_PLACEHOLDER";

    /** 先登录后注册：登录页显示注册入口，未登录时跳转登录（3013） */
    public static final boolean LOGIN_MODE = false;
    /**
     * These flags are static final constants fixed at build time, unlike the statics assigned at
     * startup below.
     */
    public static final boolean registerMode = false;
    public static final boolean useSmsLogin = false;
    public static final boolean useActivityLogin = false;

    public static final String flavor = "4g";
    /**
     * Unlike the flags above, adScheme can be changed at run time.
     */
    public static String adScheme = "";

    /** 以下由 SplashActivity 从 assets/config.properties 与包信息读取 */
    public static boolean showContactWx = true;
    public static boolean isNew = true;
    public static String invite = "5";
    public static String versionName = "";

    public static boolean IS_MAIN_TO_LEKAR = false;
}
