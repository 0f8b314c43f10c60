package com.dorlevel.util;

/**
 * 系统公告配置
 */
public class NoticeConstants {

    /** 公告副标题的偏好键 */
    public static final String SYSMSG_SUBTITLE_KEY = "jkey_sysmsg_subtitle";

    /** config.properties 的 needshownotice，"no" 时不显示公告 */
    public static String needShowNotice = "yes";
}
