package com.quanoto.android.startup.controller;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quanoto.android.startup.navigation.TBFragmentTabHost;

/**
 * The main screen: the tab frame that holds the app's first-level pages.
 */
public interface MJMain {

    /** @return the tab host, or null before the screen is built */
    TBFragmentTabHost getFragmentTabHost();

    /** Shows the tab bar again and selects the current tab. */
    void restoreTabHost();

    /** @return the page of the current tab, or null */
    Fragment getCurrentFragment();

    /** Opens the sign-in page. */
    void doLogin();

    /** @return whether a user is signed in */
    boolean checkLogin();

    String getName();

    String getSimpleName();

    Context getContext();

    boolean isLowMemory();
}
