/*
 * Supplies ViewPager2 pages from a list of fragment instances held by reference. Each page's id is
 * the identity hash of its fragment, and containsItem checks the current list for that id. This
 * lets ViewPager2 tell which pages are still present after setData replaces the list. The Context
 * constructors require a FragmentActivity.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends FragmentStateAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public ViewPageAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public ViewPageAdapter(@NonNull Context context) {
        super((FragmentActivity) context);
    }

    public ViewPageAdapter(@NonNull Context context, ArrayList<Fragment> fragmentList) {
        super((FragmentActivity) context);
        // Keeps the caller's list itself, so later changes to it change the pages without any
        // notification.
        this.fragmentList = fragmentList;
    }

    public void setData(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    public ViewPageAdapter(@NonNull Fragment fragment, ArrayList<Fragment> fragmentList) {
        super(fragment);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The same fragment instance always gives the same id, so a page keeps its id when the
        // list is reordered or replaced.
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan: true only if some fragment in the current list has this identity hash.
        for (Fragment fragment : fragmentList) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
