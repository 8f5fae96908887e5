package com.quanoto.android.startup.navigation;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.android.startup.controller.MJMain;
import com.quanoto.android.startup.controller.MJMainHost;

/**
 * Reads and changes the tabs of the main screen that is alive, e.g. the badge of the cart tab.
 */
public final class Navigation {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Navigation() {
    }

    /**
     * @return a copy of the tab at this index, to change and hand to {@link #updateNavigation};
     * null when no main screen is alive or it has no such tab
     */
    public static NavigationTab generateNavigationTabInfo(int index) {
        TBFragmentTabHost host = tabHost();
        return host == null ? null : host.getNavigationTab(index);
    }

    /** Shows this tab at this index (on the main thread). */
    public static void updateNavigation(final int index, final NavigationTab tab) {
        if (tab == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update(index, tab);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    update(index, tab);
                }
            });
        }
    }

    private static void update(int index, NavigationTab tab) {
        TBFragmentTabHost host = tabHost();
        if (host != null) {
            host.updateNavigationTab(index, tab);
        }
    }

    private static TBFragmentTabHost tabHost() {
        MJMain main = MJMainHost.get().getMain();
        return main == null ? null : main.getFragmentTabHost();
    }
}
