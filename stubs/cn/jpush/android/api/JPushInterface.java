package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, a service that reaches its maker's servers. It lets the app's
 * calls run and does nothing: no push here.
 */
public class JPushInterface {
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
