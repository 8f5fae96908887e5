package com.quanoto.android.startup.controller.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Finds the support fragments of a fragment manager.
 */
public final class SupportHelper {

    private SupportHelper() {
    }

    /**
     * The support fragment on top of the manager: the one added last that is still added and shown.
     *
     * @return that fragment, or null when the manager holds none
     */
    public static ISupportFragment getTopFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()
                    && !fragment.isDetached()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }
}
