/*
 * Pager adapter over a fixed list of feature fragments and their titles, kept in two parallel
 * lists indexed by page position. It also marks the tab chosen for first entry, so that tab skips
 * its first visibility tracking call.
 */
package com.taobao.taopai.business.edit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TPEditFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<TPEditFeatureBaseFragment> fragments = new ArrayList<>();

    private final ArrayList<String> fragmentTitles = new ArrayList<>();

    // 首次进入的tab位置
    private int firstIndex = -1;

    public TPEditFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(TPEditFeatureBaseFragment fragment, String title) {
        // A null fragment is dropped along with its title, which keeps both lists the same length.
        if (fragment == null) {
            return;
        }
        fragments.add(fragment);
        fragmentTitles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public ArrayList<TPEditFeatureBaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int pos) {
        TPEditFeatureBaseFragment baseFragment = fragments.get(pos);
        if (pos == firstIndex) {
            baseFragment.setFirstInFlag(true);
            // firstIndex is reset to -1, so the flag is set only once even if this position is
            // requested again.
            firstIndex = -1;
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitles.get(position);
    }

    /**
     * This takes effect only if it is set before getItem is called for that position, and -1 means
     * no pending first tab.
     */
    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }
}
