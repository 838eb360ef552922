/*
 * Feeds the intro pager one LaunchFragment per ICONS image, in array order. The modulo in getItem
 * keeps any position inside the array.
 */
package com.oblabex.landlord.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblabex.landlord.R;
import com.oblabex.landlord.fragment.LaunchFragment;

public class LaunchPagerAdapter extends FragmentPagerAdapter {
    /**
     * LaunchFragment treats the last entry as the closing page, so the order of this array
     * matters.
     */
    public static final int[] ICONS = { R.drawable.ic_launch1, R.drawable.ic_launch2 };

    public LaunchPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        return LaunchFragment.newInstance(ICONS[position % ICONS.length]);
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }
}
