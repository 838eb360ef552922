/*
 * Application subclass that starts the JPush SDK at process start, before any activity is created.
 */
package com.oblabex.landlord;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class MogoApplication extends Application
{

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
    }
}
