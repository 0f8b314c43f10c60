/*
 * Static runtime state shared across screens: screen metrics and the main screen's current tab.
 */
package com.dorlevel.util;

/**
 * 运行时状态：屏幕参数（CzUtil.initScreenMetrics 写入）与主界面当前页签
 */
public class AppState {

    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    /** 主界面页签，CzMainActivity.onResume 据此切换 */
    public static int currentTab;
}
