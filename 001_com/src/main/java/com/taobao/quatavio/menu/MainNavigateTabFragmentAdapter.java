/*
 * Supplies tab pages from a caller-owned list of fragments and switches between them by adding,
 * attaching, showing and hiding fragments rather than swapping pager views. Every change goes into
 * one shared FragmentTransaction, which each mutating method opens lazily. finishUpdate commits
 * that transaction and runs it at once, so calls belong between startUpdate and finishUpdate.
 * Fragments are found again by a tag built from their position. The fragment made primary is
 * remembered so it can be hidden when another one takes its place.
 */
package com.taobao.quatavio.menu;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.utils.LogUtil;

import java.util.ArrayList;

public class MainNavigateTabFragmentAdapter extends PagerAdapter {

    private static final String TAG = "FragmentPagerAdapter";

    private static final boolean DEBUG = false;

    private final FragmentManager mFragmentManager;
    /**
     * Open transaction shared by every mutating call, or null between updates; finishUpdate resets
     * it to null.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Fragment last passed to setPrimaryItem; it is the one hidden when a different fragment
     * becomes primary.
     */
    private Fragment mCurrentPrimaryItem = null;

    /**
     * Held by reference, so pager position i is whatever element i of this list is at the time of
     * the call.
     */
    private ArrayList<Fragment> mArrayList;

    public MainNavigateTabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> arrayList) {
        mFragmentManager = fm;
        this.mArrayList = arrayList;
        check();
    }

    /**
     * Removes every listed fragment that is already added, in one transaction committed
     * immediately, so later instantiateItem calls add them fresh under their tags.
     */
    private void check(){
        startUpdate(null);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        for (Fragment item : mArrayList){
            if (item != null && item.isAdded()){
                mCurTransaction.remove(item);
            }
        }
        finishUpdate(null);
    }

    /**
     * The id is the position itself, so a fragment's tag depends only on where it sits in the
     * list.
     */
    public int getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.logD("MainNavigateTabFragmentAdapter", "instantiateItem :" + position);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final int itemId = getItemId(position);
        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // The tag ignores the container id, so position 2 always maps to
        // "android:switcher:main_navigate:2".
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        // A fragment found under this tag but different from the list entry is stale, so it is
        // removed and the list entry is added in its place.
        if(fragment != null && getItem(position) != null){
            if(fragment != getItem(position)){
                mCurTransaction.remove(fragment);
                fragment = null;
            }
        }
        // A reused fragment may have been detached by destroyItem or hidden by setPrimaryItem, so
        // it is both attached and shown.
        if (fragment != null && (fragment.isAdded() || fragment.isDetached())) {
            mCurTransaction.attach(fragment);
            mCurTransaction.show(fragment);
            LogUtil.logD("MainNavigateTabFragmentAdapter", "fragment not:" + fragment.toString());
        } else {
            fragment = getItem(position);
            // Added under its tag so a later instantiateItem for the same position finds it again.
            mCurTransaction.add(container.getId(), fragment,
                    name);
            LogUtil.logD("MainNavigateTabFragmentAdapter", "fragment :" + fragment.toString());
        }

        return fragment;
    }

    public Fragment getCurrentPrimaryItem(){
        return mCurrentPrimaryItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager but drops its view; retachItem or
        // instantiateItem attaches it again.
        mCurTransaction.detach((Fragment) object);
    }

    public void removeItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Removing takes the fragment out of the manager entirely, so the next instantiateItem for
        // this position adds it again.
        mCurTransaction.remove((Fragment) object);
    }

    public void retachItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.attach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                // Uses the transaction of the current update, opening one if none is open. The pager
                // calls this before finishUpdate, so the hide lands in the same commit as the
                // show.
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.hide(mCurrentPrimaryItem);
            }
            mCurrentPrimaryItem = fragment;
        }
        LogUtil.logD("MainNavigateTabFragmentAdapter", "setPrimaryItem :" + fragment.toString() + "  pos:" + position)  ;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss does not throw after the host has saved its state, and
            // executePendingTransactions applies the change before this returns.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is kept; the selected position is saved by MainNavigateTabViewPager
        // instead.
        return null;
    }

    @Override
    public void restoreState(Parcelable p, ClassLoader c) {
    }

    private String makeFragmentName(int viewId, int index) {
        if (getItem(index) == null) {
            return null;
        }
        return "android:switcher:main_navigate:" + index;
    }
    public Fragment getItem(int index) {
        // Gives null for a null list or a position past its end, which instantiateItem and
        // makeFragmentName check for.
        if (mArrayList != null && mArrayList.size() > index) {
            return mArrayList.get(index);
        } else {
            return null;
        }

    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }
}
