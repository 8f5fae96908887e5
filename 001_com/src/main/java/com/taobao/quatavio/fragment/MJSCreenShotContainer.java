/*
 * Supplies a screenshot-feedback fragment and later removes it. getFragment builds a new instance
 * and remembers it, and clearFragment removes that remembered instance from the given activity.
 */
package com.taobao.quatavio.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.screenshot.ISCreenShotContainer;

public class MJSCreenShotContainer extends ISCreenShotContainer {
    private ScreenShotFeedBackFragment mScreenShotFeedBackFragment;

    @Override
    public void clearFragment(FragmentActivity fragmentActivity) {
        if (mScreenShotFeedBackFragment != null && fragmentActivity != null) {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            transaction.remove(mScreenShotFeedBackFragment);
            // Removes it at once and does not throw if the activity state is already saved, so
            // removal still works during teardown.
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public Fragment getFragment() {
        mScreenShotFeedBackFragment = ScreenShotFeedBackFragment.newInstance();
        return mScreenShotFeedBackFragment;
    }
}
