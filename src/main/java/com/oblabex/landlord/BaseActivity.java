/*
 * Base screen for the app's activities. On Lollipop and later it switches to the Material light
 * theme without an action bar before super.onCreate, and it passes every resume and pause to JPush
 * and Umeng analytics. It also offers helpers: a reusable progress dialog (loading shows it,
 * loadingEnd hides it), short toasts, a two-button confirm dialog and a fullscreen toggle for
 * subclasses such as NavigationActivity.
 */
package com.oblabex.landlord;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
    protected String TAG = this.getClass().getSimpleName();
    ProgressDialog pd;
    AlertDialog alert;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and before any views are built, or the theme
        // will not apply to this activity's views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setTheme(android.R.style.Theme_Material_Light_NoActionBar);

        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The dialog is created on the first call and reused after that, and each call replaces its
     * message and cancelable flag. A null or empty title leaves the title it already has.
     */
    protected void loading(CharSequence title, CharSequence msg, boolean cancelable) {
        if (pd == null) {
            pd = new ProgressDialog(this, 0);
        }
        if (!TextUtils.isEmpty(title))
            pd.setTitle(title);
        pd.setMessage(msg);
        pd.setCancelable(cancelable);
        pd.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush and Umeng each get this resume call, matched by the pause calls in onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Passes an empty title, so the dialog keeps whatever title it already shows.
     */
    protected void loading(CharSequence msg, boolean cancelable) {
        loading("", msg, cancelable);
    }


    /**
     * Does nothing when loading was never called or the dialog is already hidden.
     */
    protected void loadingEnd() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }


    public void toast(CharSequence text) {
        // The toast uses the application context, so it holds no reference to this activity.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void toastDebug(CharSequence text) {
    }

    /**
     * The positive button runs positiveListener, and the dialog closes after either button is
     * pressed.
     */
    public void alert(CharSequence msg, DialogInterface.OnClickListener positiveListener) {

        // Every call builds a new dialog into this field; its cancel handler dismisses that dialog.
        alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("提示")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", positiveListener)
                .create();
        alert.setMessage(msg);
        if (!alert.isShowing())
            alert.show();
    }


    /**
     * Only the FLAG_FULLSCREEN bit changes and the other window flags stay as they were: on ORs
     * the bit in, and off ANDs the flags with its complement.
     */
    protected void setFullscreen(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
