/*
 * Holds the caller's list and reads it live in getCount and getItem, so the list must not change
 * without notifyDataSetChanged.
 */
package com.BelraRix.gpsutils.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages a tool screen's fragments in list order.
 */
public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public ScreenSlidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the visible page is resumed; the pages next to it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's existing instance rather than a new one; an index outside the list
        // throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
