package com.quanoto.android.android4login.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Fragment placement for the login pages. */
public final class FragmentUtil {

    private FragmentUtil() {
    }

    /** Puts the fragment into the container, in place of what it held. */
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
