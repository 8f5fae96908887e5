/*
 * Supplies a ViewPager with pages from a list of fragments and optional titles, taking the page
 * count and each page directly from that list.
 */
package app.console;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FragmentListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public FragmentListAdapter(FragmentManager fragmentManager, ArrayList fragmentList) {
        // Behavior 1 resumes only the current fragment and holds the others at the started state.
        super(fragmentManager, 1);
        // A null list becomes an empty one, so getCount returns zero instead of throwing. A
        // non-null list is stored as given, so later changes to it change the pages.
        this.fragments = fragmentList == null ? new ArrayList<>() : fragmentList;
    }

    public final void setTitles(List<String> list) {
        this.titles = list;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        super.destroyItem(viewGroup, position, object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        return this.fragments.size();
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public final Fragment getItem(int position) {
        // Position must lie in 0 to getCount()-1; outside that range List.get throws
        // IndexOutOfBoundsException.
        return this.fragments.get(position);
    }

    // POSITION_NONE: pages are always recreated on data change
    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getItemPosition(Object object) {
        return -2;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final CharSequence getPageTitle(int position) {
        List<String> list = this.titles;
        // Titles may be fewer than pages. Positions past the end of the list fall back to the base
        // title, so with two titles, page 2 uses the default.
        return (list == null || position >= list.size()) ? super.getPageTitle(position) : this.titles.get(position);
    }
}
