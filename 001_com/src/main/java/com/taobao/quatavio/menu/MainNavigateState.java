/*
 * Records the simple class name of the menu fragment last marked current and answers whether a
 * given fragment is of that class, through a lazily created synchronized singleton.
 */
package com.taobao.quatavio.menu;

import android.text.TextUtils;

/**
 * 记录当前选中的 menu fragment
 */

public class MainNavigateState {
    private static MainNavigateState mainNavigateState;

    public static synchronized MainNavigateState getInstance() {
        if (mainNavigateState == null)
            mainNavigateState = new MainNavigateState();
        return mainNavigateState;
    }


    //-------------------------------------------------------------------

    /**
     * 当前的 Fragment 类名
     */
    private String currMenuFragment;

    protected final void currMenuFragment(MenuFragment fragment) {
        if (fragment == null) return;
        // A null fragment leaves the previously recorded name in place.
        currMenuFragment = fragment.getClass().getSimpleName();
    }

    /**
     * 是否为当前的menu fragment
     */
    public final boolean isCurrTabMenuFragment(MenuFragment fragment) {

        if (fragment == null) return false;

        // Matching is by simple name only. An anonymous class has an empty simple name and never
        // matches, and nothing matches before a fragment has been recorded.
        String name = fragment.getClass().getSimpleName();

        if (TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(currMenuFragment)) return false;

        if (name.equals(currMenuFragment))   //是当前Fragment
            return true;
        else
            return false;
    }

    //-------------------------------------------------------------------


}
