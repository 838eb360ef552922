/*
 * Global app settings: a compile-time debug flag, a badge key, and static count, storage root path
 * and token fields that can be changed.
 */
package com.oblabex.landlord.util;

import java.io.File;

/**
 * APP配置参数
 */
public class AppConfig {
    public final static boolean isDebugMode = false;// 调试模式

    public static final String BADGE = "badge";
    public static int BADGE_COUNT = 0;// 消息数

    public static String SDRoot = File.separator + "mogo" + File.separator;
    public static String TOKEN = "";// token
}
