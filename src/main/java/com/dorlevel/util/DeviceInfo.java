/*
 * Holds the device model in one static field.
 */
package com.dorlevel.util;

/**
 * 设备信息，SplashActivity 写入
 */
public class DeviceInfo {

    public static String model;
}
