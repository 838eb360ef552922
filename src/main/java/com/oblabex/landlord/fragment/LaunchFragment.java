/*
 * Shows one full-page intro image and ends the intro on the last page. The drawable id is kept in
 * resId, which is saved under KEY_CONTENT and restored in onCreate when the fragment is recreated.
 * onCreateView sets that image as the background. When resId is the last ICONS entry, a tap saves
 * firstLaunch false and the current version code to app_config, opens MainActivity and finishes
 * the host activity, so NavigationActivity skips the intro from then on.
 */
package com.oblabex.landlord.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblabex.landlord.MainActivity;
import com.oblabex.landlord.NavigationActivity;
import com.oblabex.landlord.R;
import com.oblabex.landlord.adapter.LaunchPagerAdapter;
import com.oblabex.landlord.util.AppUtil;

public class LaunchFragment extends Fragment {
    private View view;
    private static final String KEY_CONTENT = "Fragment:Content";
    private int resId;

    /**
     * The id goes into a field, not the arguments bundle. After the framework recreates the
     * fragment, only onSaveInstanceState and onCreate bring the id back.
     */
    public static LaunchFragment newInstance(int ic_resId) {
        LaunchFragment fragment = new LaunchFragment();
        fragment.resId = ic_resId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CONTENT))
                resId = savedInstanceState.getInt(KEY_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_launch, null);
        ImageView iv = view.findViewById(R.id.iv_launch);
        iv.setBackgroundResource(resId);
        // Only a page whose image matches the last ICONS entry gets this tap handler.
        if (resId == LaunchPagerAdapter.ICONS[LaunchPagerAdapter.ICONS.length - 1]) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp = getActivity().getSharedPreferences("app_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = sp.edit();
                    e.putBoolean(NavigationActivity.FIRST_LAUNCH, false);
                    e.putInt(NavigationActivity.VersionCode, AppUtil.getVersionCode(getActivity()));
                    // commit writes to disk synchronously, so both values are stored before
                    // MainActivity starts and this activity finishes.
                    e.commit();
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            });
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT, resId);
    }
}
