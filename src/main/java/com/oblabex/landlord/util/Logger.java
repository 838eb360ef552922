/*
 * Passes debug, info and error messages to android.util.Log only while AppConfig.isDebugMode is
 * true, checked on each call; otherwise calls do nothing.
 */
package com.oblabex.landlord.util;

import android.util.Log;

/**
 * android.util.Log, only in debug mode.
 */
public class Logger {
    public static void d(String tag, String msg) {
        if (AppConfig.isDebugMode)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (AppConfig.isDebugMode)
            Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (AppConfig.isDebugMode)
            Log.e(tag, msg);
    }
}
