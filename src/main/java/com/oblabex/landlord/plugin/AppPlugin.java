/*
 * Cordova plugin whose only action, "open", starts an activity in this app. The first argument is
 * the intent action, and the second argument's string goes along as an extra under EXTRA.
 */
package com.oblabex.landlord.plugin;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * App插件类
 */
public class AppPlugin extends CordovaPlugin {
    public static String EXTRA = "Extra";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "open":
                openActivity(args);
                // Returning true tells Cordova the action was handled, though no result is ever
                // sent to callbackContext.
                return true;
            default:
                break;
        }
        // Other actions get the base class's answer, which reports them as invalid.
        return super.execute(action, args, callbackContext);
    }

    private void openActivity(JSONArray args) throws JSONException {
        String newActivity = null;
        String jsonString = null;
        if (!args.isNull(0))
            newActivity = args.getString(0);
        // A missing or null second argument leaves jsonString null, and that null is still put as
        // the extra.
        if (!args.isNull(1))
            jsonString = args.getString(1);

        Intent openNew = new Intent(newActivity);
        // Restricting the intent to this app's package means only components of the app itself can
        // match the action string.
        openNew.setPackage(cordova.getActivity().getPackageName());
        openNew.putExtra(EXTRA, jsonString);
        cordova.getActivity().startActivity(openNew);
    }
}
