/*
 * Hosts the tab pages in a plain FrameLayout and drives the adapter by hand, without swiping.
 * setCurrentItem runs one full adapter update: it instantiates the page, makes it primary so the
 * previous page is hidden, and commits synchronously. The old and new fragments then get
 * tabOnPause and tabOnResume if they implement MenuFragment, and the new one is recorded in
 * MainNavigateState.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.quatavio.utils.LogUtil;

/**
 * Shows one fragment of a MainNavigateTabFragmentAdapter at a time, switching
 * pages through fragment transactions.
 */
public class MainNavigateTabViewPager extends FrameLayout {

    private MainNavigateTabFragmentAdapter mAdapter;
    /**
     * -1 means no page yet, so the first setCurrentItem, even to 0, is not skipped as a repeat.
     */
    private int mCurItem = -1;
    private Object mCurObj;

    private Handler mHandler;

    public MainNavigateTabViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public MainNavigateTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PositionSavedState ss = new PositionSavedState(superState);
        ss.currentPosition = mCurItem;
        LogUtil.logD("MainNavigateTabFragmentAdapter", "MainNavigateTabViewPager onSaveInstanceState :" + mCurItem);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        PositionSavedState ss = (PositionSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Does nothing if the adapter is not set yet or the saved position is -1.
        setCurrentItem(ss.currentPosition);
        LogUtil.logD("MainNavigateTabFragmentAdapter", "MainNavigateTabViewPager onRestoreInstanceState :" + ss.currentPosition);
    }


    final void initViewPager() {

        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        // Children get focus first; the pager takes it only when none of them do.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

    }


    public void setCurrentItem(int item) {
        // Re-selecting the current page, or passing an out-of-range position, returns without
        // touching any fragments.
        if (mAdapter == null || mAdapter.getCount() <= 0 || item == mCurItem) {
            return;
        }
        if (item < 0 || item >= mAdapter.getCount()) {
            return;
        }

        // Read before setPrimaryItem replaces it, so onChangedTab can pause the page being left.
        Fragment oldFragment = mAdapter.getCurrentPrimaryItem();

        mAdapter.getItem(item);

        // These four calls form one update: the adapter's shared transaction collects the add or
        // show and the hide of the old page, and finishUpdate commits and runs it.
        mAdapter.startUpdate(this);
        mCurObj = mAdapter.instantiateItem(this, item);
        mAdapter.setPrimaryItem(this, item, mCurObj);
        mAdapter.finishUpdate(this);
        mCurItem = item;
        onChangedTab(oldFragment, mCurObj);
    }

    public void onChangedTab(Object priObj, Object newObj) {
        // Pages that are not MenuFragment are switched without lifecycle callbacks.
        if (priObj != null && priObj instanceof MenuFragment) {
            ((MenuFragment) priObj).tabOnPause();
        }
        if (newObj != null && newObj instanceof MenuFragment) {
            MainNavigateState.getInstance().currMenuFragment((MenuFragment) newObj);
            ((MenuFragment) newObj).tabOnResume();
        }
    }

    public void destroyItem(int position) {
        LogUtil.logD("switchFragment", "destroyItem  : " + position);

        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        Fragment currentFragment = mAdapter.getItem(position);
        // A page that was never added has nothing to rebuild.
        if (currentFragment == null || !currentFragment.isAdded()) {
            return;
        }

        mAdapter.startUpdate(this);
        // The current page is detached and reattached in the same transaction, which rebuilds its
        // view in place; any other page is removed, so its next selection adds it anew.
        if (position == mCurItem) {
            mAdapter.destroyItem(this, position, currentFragment);
            mAdapter.retachItem(this, position, currentFragment);
        } else {
            mAdapter.removeItem(this, position, currentFragment);
        }
        mAdapter.finishUpdate(this);
    }


    /**
     * Set a MainNavigateTabFragmentAdapter as the filling in data for this
     * MainNavigateTabViewPager. Only the first adapter set is kept.
     *
     * @param adapter
     */
    public void setAdapter(MainNavigateTabFragmentAdapter adapter) {
        if (mAdapter == null) {
            mAdapter = adapter;
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * Retrieve the current adapter supplying pages.
     *
     * @return The currently registered adapter
     */
    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 获取当前对应的fragment
     */
    public Fragment getCurrentPrimaryItem() {
        return mAdapter != null ? mAdapter.getCurrentPrimaryItem() : null;
    }

    public void setHandler(final Handler handler) {
        mHandler = handler;
    }
}
