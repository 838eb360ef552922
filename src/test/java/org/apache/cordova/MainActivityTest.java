/*
 * Builds MainActivity with Robolectric, checks that the Cordova web view loaded the bundled
 * index.html with AppPlugin and PayPlugin registered, then calls AppPlugin's open action as the JS
 * bridge would, with a JSON argument array and a CallbackContext.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.oblabex.landlord.MainActivity;
import com.oblabex.landlord.plugin.AppPlugin;
import com.oblabex.landlord.plugin.PayPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In Cordova's package, to reach the activity's protected appView as the JS bridge does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loadsStartPageAndRegistersPlugins() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The start page is the one loadUrl(launchUrl) loaded, read back from the WebView's
        // shadow.
        assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) activity.appView.getView()).getLastLoadedUrl());
        assertTrue(activity.appView.getPluginManager().getPlugin("AppPlugin") instanceof AppPlugin);
        assertTrue(activity.appView.getPluginManager().getPlugin("PayPlugin") instanceof PayPlugin);
    }

    @Test
    public void appPluginOpenStartsActionInThisPackageWithExtra() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CordovaPlugin plugin = activity.appView.getPluginManager().getPlugin("AppPlugin");
        CallbackContext callback = new CallbackContext("AppPlugin1", activity.appView);

        // The args are an action and a JSON string; the started intent carries that action, this
        // app's package and the string unchanged under EXTRA.
        assertTrue(plugin.execute("open", new JSONArray("[\"android.intent.action.MAIN\", \"{\\\"id\\\":7}\"]"), callback));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
        assertEquals("com.oblabex.landlord", opened.getPackage());
        assertEquals("{\"id\":7}", opened.getStringExtra(AppPlugin.EXTRA));

        // A JSON null second argument must start the intent with no EXTRA, not with the text
        // "null".
        plugin.execute("open", new JSONArray().put(Intent.ACTION_MAIN).put(JSONObject.NULL), callback);
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra(AppPlugin.EXTRA));
    }
}
