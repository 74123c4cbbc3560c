/*
 * Feeds a ViewPager fixed lists of tab fragments and their titles.
 */
package com.elrerel.lib.module.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tabs of fragments with their titles; only the tab shown is resumed.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends CommonBaseFragment> fragments;
    private final List<String> titles;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<? extends CommonBaseFragment> fragments, List<String> titles) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen tabs out of the resumed state, so
        // CommonBaseFragment.fragmentSelected fires only for the tab that becomes current.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragments, and a tab past the end of the titles
        // gets no title. For example, three fragments with two titles leave position 2 untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
