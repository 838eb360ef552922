/*
 * First screen, which either jumps to MainActivity or shows the intro pager. It reads the
 * app_config preferences. If the stored versionCode is nonzero, matches the installed version and
 * firstLaunch is false, it opens MainActivity and finishes. Otherwise it shows a fullscreen
 * ViewPager filled by LaunchPagerAdapter, and the last page of that pager writes both keys.
 */
package com.oblabex.landlord;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.oblabex.landlord.adapter.LaunchPagerAdapter;
import com.oblabex.landlord.util.AppUtil;

public class NavigationActivity extends BaseActivity {
    private ViewPager pager;
    private LaunchPagerAdapter adapter;
    private SharedPreferences sp;
    /**
     * These keys are shared with LaunchFragment, which writes them when the intro ends.
     */
    public static final String VersionCode = "versionCode";
    public static final String FIRST_LAUNCH = "firstLaunch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("app_config", MODE_PRIVATE);
        if (sp != null) {
            int version = sp.getInt(VersionCode, 0);
            // The default of 0 means the intro was never finished. If the stored version is 3 and
            // the installed one is 4, the intro shows again after the update.
            if (version != 0 && AppUtil.getVersionCode(this) == version) {
                boolean isFirst = sp.getBoolean(FIRST_LAUNCH, true);
                if (!isFirst) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    // Returning here means the layout is never inflated for an activity that is
                    // already finishing.
                    return;
                }
            }
        }
        setContentView(R.layout.activity_navigation);
        initView();
        setFullscreen(true);
    }

    /**
     * 初始化view
     */
    private void initView() {
        pager = findViewById(R.id.pager);
        adapter = new LaunchPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }
}
