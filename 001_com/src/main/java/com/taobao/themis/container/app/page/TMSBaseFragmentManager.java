/*
 * Keeps page fragments in one container view of the activity. getReadyFragment has the subclass
 * make a fragment, records it in the fragment set and marks it as the ready one. attachFragment
 * and detachFragment add, show or hide it with state-loss-tolerant commits. exitPage finds a
 * page's fragment through the page map, drops it from the map, stack and set, and removes it from
 * the FragmentManager. Within this class the page map and stack are only read, pruned or cleared.
 */
package com.taobao.themis.container.app.page;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.themis.kernel.page.ITMSPage;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Keeps the page fragments of a Themis container as a stack in one container view. */
public abstract class TMSBaseFragmentManager implements IFragmentManager {
    protected final FragmentActivity mActivity;
    protected final int containerId;
    protected final FragmentManager mFragmentManager;
    /** Top first; peek() answers null when no page is stacked. */
    protected final Deque<TMSBaseFragment> mFragmentStack = new ArrayDeque<>();
    /**
     * The page map is the only way exitPage finds a page's fragment, so exitPage returns false for
     * a page with no entry here.
     */
    protected final Map<ITMSPage, TMSBaseFragment> mPageFragmentMap = new HashMap<>();
    /**
     * Holds every fragment from getReadyFragment until exitPage or release drops it; getFragments
     * returns this set itself, so callers see later changes.
     */
    private final Set<TMSBaseFragment> fragments = new HashSet<>();
    /** The fragment made ready last, before a page is pushed into it. */
    protected TMSBaseFragment mReadyFragment;

    public TMSBaseFragmentManager(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        mActivity = activity;
        this.containerId = containerId;
        mFragmentManager = fragmentManager;
    }

    /** Makes a new page fragment. */
    public abstract TMSBaseFragment createFragment();

    @Override
    public TMSBaseFragment getReadyFragment() {
        // Each call makes a fresh fragment, so two calls give two fragments and mReadyFragment
        // points to the second.
        TMSBaseFragment fragment = createFragment();
        fragments.add(fragment);
        mReadyFragment = fragment;
        return fragment;
    }

    @Override
    public FragmentManager getInnerManager() {
        return mFragmentManager;
    }

    @Override
    public Set<TMSBaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public boolean attachFragment(TMSBaseFragment fragment, boolean useTranslateAnim) {
        // No transaction is begun for a null fragment or an activity that is finishing; the caller
        // sees false.
        if (fragment == null || mActivity.isFinishing()) {
            return false;
        }
        FragmentTransaction t = mFragmentManager.beginTransaction();
        // A fragment already added is only shown, because FragmentManager rejects adding the same
        // fragment twice.
        if (fragment.isAdded()) {
            t.show(fragment);
        } else {
            t.add(containerId, fragment);
        }
        // commitAllowingStateLoss does not throw after the activity has saved its state, as
        // commit() would; the change may then be lost on restore.
        t.commitAllowingStateLoss();
        return true;
    }

    @Override
    public boolean detachFragment(TMSBaseFragment fragment, boolean useTranslateAnim) {
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        // Hiding keeps the fragment added with its view, so a later attachFragment takes the show
        // branch rather than adding it again.
        mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        return true;
    }

    @Override
    public boolean exitPage(ITMSPage page, boolean useTranslateAnim) {
        TMSBaseFragment fragment = mPageFragmentMap.remove(page);
        if (fragment == null) {
            return false;
        }
        mFragmentStack.remove(fragment);
        fragments.remove(fragment);
        // A fragment that was never added gets no remove transaction; it is only dropped from the
        // bookkeeping.
        if (fragment.isAdded()) {
            mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        return true;
    }

    @Override
    public void release() {
        // Only the collections are cleared; no transaction runs, so added fragments stay in the
        // FragmentManager and mReadyFragment keeps its value.
        mFragmentStack.clear();
        mPageFragmentMap.clear();
        fragments.clear();
    }
}
