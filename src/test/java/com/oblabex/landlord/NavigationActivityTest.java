/*
 * Tests NavigationActivity, the launcher: on a first launch, or when the installed versionCode
 * differs from the one saved in the app_config preferences, it shows two fullscreen guide pages;
 * otherwise it starts MainActivity and finishes. Each test launches through StartApp and reads or
 * seeds app_config.
 */
package com.oblabex.landlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Finds the iv_launch image inside the pager's index-th child, the view the tests click and
     * whose background they check.
     */
    private ImageView page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return pager.getChildAt(index).findViewById(R.id.iv_launch);
    }

    @Test
    public void firstLaunchShowsGuidePagesFullscreen() throws Exception {
        Activity activity = StartApp.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MogoApplication);
        assertTrue(activity instanceof NavigationActivity);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.ic_launch1, shadowOf(page(activity, 0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_launch2, shadowOf(page(activity, 1).getBackground()).getCreatedFromResId());
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void onlyTheLastPageEndsTheGuide() throws Exception {
        Activity activity = StartApp.launch();

        // Clicking the first page must do nothing: no activity started, no finishing, and
        // FIRST_LAUNCH still unwritten.
        page(activity, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(config().contains(NavigationActivity.FIRST_LAUNCH));

        page(activity, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(config().getBoolean(NavigationActivity.FIRST_LAUNCH, true));
        // The saved version is the installed versionCode, 1 here, which a later launch compares
        // against.
        assertEquals(1, config().getInt(NavigationActivity.VersionCode, 0));
    }

    @Test
    public void laterLaunchGoesStraightToMain() throws Exception {
        // FIRST_LAUNCH false with version 1, equal to the installed versionCode, is the state a
        // finished guide leaves; commit writes it synchronously before launch reads it.
        config().edit().putBoolean(NavigationActivity.FIRST_LAUNCH, false).putInt(NavigationActivity.VersionCode, 1).commit();

        Activity activity = StartApp.launch();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // No pager exists, so this path never shows the guide layout.
        assertNull(activity.findViewById(R.id.pager));
    }

    @Test
    public void versionChangeShowsGuideAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Raising the installed versionCode to 2 while the saved one stays 1 must bring the guide
        // back even though FIRST_LAUNCH is false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        config().edit().putBoolean(NavigationActivity.FIRST_LAUNCH, false).putInt(NavigationActivity.VersionCode, 1).commit();

        Activity activity = StartApp.launch();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
