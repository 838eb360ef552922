/*
 * Checks BaseActivity's progress, alert, toast and fullscreen helpers on the activity
 * StartApp.launch starts, which both tests cast to BaseActivity. Robolectric shadows read back the
 * latest dialog, alert and toast, and the main looper is idled after each button click so the
 * dismissal and the listener have run before the asserts.
 */
package com.oblabex.landlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity's helpers, in the app's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void helpersShowAndDismiss() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch();

        // loadingEnd runs before any progress dialog exists, so the test also shows it tolerates
        // having nothing to dismiss.
        activity.loadingEnd();
        activity.loading("加载中", false);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("加载中", shadowOf(progress).getMessage().toString());
        activity.loadingEnd();
        assertFalse(progress.isShowing());

        boolean[] confirmed = { false };
        // A one-element array lets the lambda set a flag the test reads later, since a lambda
        // can't assign a local variable.
        DialogInterface.OnClickListener onConfirm = (dialog, which) -> confirmed[0] = true;
        activity.alert("删除吗", onConfirm);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(alert).getTitle().toString());
        assertEquals("删除吗", shadowOf(alert).getMessage().toString());
        // The negative button must close the alert without calling the listener; a second alert is
        // then opened to test the positive button.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertFalse(confirmed[0]);
        activity.alert("删除吗", onConfirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        activity.toast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setFullscreenTogglesOnlyItsFlag() throws Exception {
        BaseActivity activity = (BaseActivity) StartApp.launch();
        // KEEP_SCREEN_ON is set first so both directions show setFullscreen changing
        // FLAG_FULLSCREEN only and leaving other window flags as they were.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activity.setFullscreen(false);
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activity.setFullscreen(true);
        flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
