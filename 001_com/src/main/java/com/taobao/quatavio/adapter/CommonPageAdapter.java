package com.taobao.quatavio.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages a list of fragments, one a page. A page can be taken out ({@link #delPage}); the pager
 * then rebuilds its pages.
 */
public class CommonPageAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> pages;

    public CommonPageAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    /** Takes the page at index out; an index out of range changes nothing. */
    public void delPage(int index) {
        if (pages != null && index >= 0 && index < pages.size()) {
            pages.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
