/*
 * Serves a ViewPager its pages from a caller-supplied fragment list, page n being list entry n;
 * the resume-only-current behavior keeps pages that are off screen from being resumed.
 */
package com.talvovio.expensemanager.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class Viewpager_fragment_adapter extends FragmentPagerAdapter {
    List<Fragment> fragmentList;

    public Viewpager_fragment_adapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
