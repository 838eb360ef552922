package com.oblabex.landlord;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Hosts the web app: config.xml gives its plugins and start page.
 */
public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
