/*
 * Builds the main screen's tab frame and routes intents and key presses to its tabs. onCreate
 * fills the tab host with five pages, each given its own copy of the arguments that hold the
 * launch URI, and then selects the first tab from a tab URL or else from the activity's
 * currentIndex. The activity's currentIndex is the state shared with the activity: selectTab
 * writes it, onTabChanged copies the host's tab into it, and restoreTabHost reads it back.
 * onNewIntent picks a tab from the page extra or a tab URL and then forwards the intent to the
 * current page. Key presses go to registered listeners first, then to the current page, and back
 * on any tab but home returns to home.
 */
package com.quanoto.android.startup.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.dynamictheme.statusbar.StatusConfig;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.quanoto.android.startup.controller.lifecycle.OnKeyDownListener;
import com.quanoto.android.startup.fragment.CartFragment;
import com.quanoto.android.startup.fragment.HomePageFragment;
import com.quanoto.android.startup.fragment.MallFragment;
import com.quanoto.android.startup.fragment.MyMiaojieFragment;
import com.quanoto.android.startup.fragment.ShoppingGuideHomeContainer;
import com.quanoto.android.startup.navigation.NavigationTab;
import com.quanoto.android.startup.navigation.TBFragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller of the main screen: five tabs, in the order of
 * {@link MJMainActivity#TAB_CHANGED_EVENT_NAMES} (each tab's tag):
 * home ({@link HomePageFragment}), mall ({@link MallFragment}), guide
 * ({@link ShoppingGuideHomeContainer}), cart ({@link CartFragment}) and mine
 * ({@link MyMiaojieFragment}).
 * <p>
 * A tab is selected by the activity's {@code currentIndex}, by the intent's {@code page} extra or by
 * a tab URL: {@code miaojie://home/root} (home; the home page reads its own {@code tabIndex}) and
 * {@code miaojie://my/root} (mine). Every tab page gets the URL the screen was opened with as its
 * {@code originActivityUrl} argument.
 */
public class BTBMainController implements MJMainController {

    /** The key of the page arguments that holds the URL the main screen was opened with. */
    public static final String ARG_ORIGIN_URL = "originActivityUrl";

    /**
     * tabOfUrl also requires the path "/root", and the host then picks the tab.
     */
    private static final String SCHEME = "miaojie";

    private final MJMainActivity activity;
    private final List<OnKeyDownListener> keyDownListeners = new ArrayList<>();
    /**
     * Null until onCreate; the methods that use it check for null, so calls before onCreate do
     * nothing or return null.
     */
    private TBFragmentTabHost tabHost;

    public BTBMainController(MJMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tabHost = new TBFragmentTabHost(activity);
        activity.setContentView(tabHost);
        tabHost.setup(activity.getSupportFragmentManager());

        Bundle args = new Bundle();
        // The launch URI, or null, is stored under ARG_ORIGIN_URL, and each tab below gets a new
        // Bundle built from it, so one page's changes to its arguments do not reach the others.
        args.putParcelable(ARG_ORIGIN_URL, activity.getIntent() == null ? null : activity.getIntent().getData());
        String[] tags = MJMainActivity.TAB_CHANGED_EVENT_NAMES;
        // Tab positions follow the order of these calls, and selectTab, tabOfUrl and onKeyDown use
        // the index constants as positions.
        tabHost.addNavigationTab(new NavigationTab(tags[MJMainActivity.FIRST_TAB_INDEX],
                R.string.mjsu_tab_home, R.drawable.mjsu_tab_home), HomePageFragment.class, new Bundle(args));
        tabHost.addNavigationTab(new NavigationTab(tags[MJMainActivity.SECOND_TAB_INDEX],
                R.string.mjsu_tab_mall, R.drawable.mjsu_tab_mall), MallFragment.class, new Bundle(args));
        tabHost.addNavigationTab(new NavigationTab(tags[MJMainActivity.THIRD_TAB_INDEX],
                R.string.mjsu_tab_guide, R.drawable.mjsu_tab_guide), ShoppingGuideHomeContainer.class, new Bundle(args));
        tabHost.addNavigationTab(new NavigationTab(tags[MJMainActivity.FOURTH_TAB_INDEX],
                R.string.mjsu_tab_cart, R.drawable.mjsu_tab_cart), CartFragment.class, new Bundle(args));
        tabHost.addNavigationTab(new NavigationTab(tags[MJMainActivity.FIFTH_TAB_INDEX],
                R.string.mjsu_tab_mine, R.drawable.mjsu_tab_mine), MyMiaojieFragment.class, new Bundle(args));

        int index = tabOfUrl(activity.getIntent() == null ? null : activity.getIntent().getData());
        selectTab(index >= 0 ? index : activity.currentIndex);
        // Set only after the first selection, so that selection happens before the activity
        // listens for tab changes.
        tabHost.setOnTabChangedListener(activity);
        // inject ignores a context that is not an MJMain, so this takes effect only when the
        // activity implements it.
        MJMainHost.get().inject(activity);
    }

    @Override
    public void onResume() {
        // Taken again on every resume, so the host points back at this screen after another screen
        // was injected or this one was released.
        MJMainHost.get().inject(activity);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        keyDownListeners.clear();
        // release clears the host only while it still holds this activity.
        MJMainHost.get().release(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Stored first, so later reads of the activity's intent see the new one.
        activity.setIntent(intent);
        // The page extra comes first: page=3 selects tab 3; without the extra, -1 falls through to
        // the URL, and with neither the tab stays unchanged but the intent is still forwarded.
        int index = intent.getIntExtra(MJMainActivity.PAGE_KEY, -1);
        if (index < 0) {
            index = tabOfUrl(intent.getData());
        }
        if (index >= 0) {
            selectTab(index);
        }
        // The page is looked up under the host's current tab tag after any selection above.
        Fragment current = getCurrentFragment();
        if (current instanceof MJMainFragment) {
            ((MJMainFragment) current).onNewIntent(intent);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabHost != null) {
            // Keeps currentIndex in step with taps, so restoreTabHost returns to the tab the user
            // chose.
            activity.currentIndex = tabHost.getCurrentTab();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Iterates a copy, so a listener that registers another during dispatch does not change
        // the list being walked; the first listener, in registration order, that returns true
        // consumes the press.
        for (OnKeyDownListener listener : new ArrayList<>(keyDownListeners)) {
            if (listener.onPanelKeyDown(keyCode, event)) {
                return true;
            }
        }
        Fragment current = getCurrentFragment();
        if (current instanceof OnKeyDownListener && ((OnKeyDownListener) current).onPanelKeyDown(keyCode, event)) {
            return true;
        }
        // back on another tab goes to the home tab first
        if (keyCode == KeyEvent.KEYCODE_BACK && tabHost != null
                && tabHost.getCurrentTab() != MJMainActivity.FIRST_TAB_INDEX) {
            // Back on the cart tab, for example, selects home and consumes the press; back on home
            // returns false, leaving it to the activity.
            selectTab(MJMainActivity.FIRST_TAB_INDEX);
            return true;
        }
        return false;
    }

    @Override
    public void registerOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        // Duplicates and null are ignored; listeners are removed only all together, in onDestroy.
        if (onKeyDownListener != null && !keyDownListeners.contains(onKeyDownListener)) {
            keyDownListeners.add(onKeyDownListener);
        }
    }

    @Override
    public TBFragmentTabHost getFragmentTabHost() {
        return tabHost;
    }

    @Override
    public void restoreTabHost() {
        if (tabHost != null) {
            tabHost.setTabBarVisible(true);
            // currentIndex is clamped by selectTab if it is out of range.
            selectTab(activity.currentIndex);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        if (tabHost == null || TextUtils.isEmpty(tabHost.getCurrentTabTag())) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    @Override
    public boolean isImmersiveStatus() {
        StatusConfig statusConfig = DynamicTheme.getInstance().getStatusConfig();
        // A missing status config counts as not immersive.
        return statusConfig != null && statusConfig.isImmersed();
    }

    @Override
    public void doLogin() {
        RemoteLoginImpl.getInstance().login(null, true);
    }

    @Override
    public boolean checkLogin() {
        return RemoteLoginImpl.getInstance().isLogin();
    }

    @Override
    public String getName() {
        return activity.getClass().getName();
    }

    @Override
    public String getSimpleName() {
        return activity.getClass().getSimpleName();
    }

    private void selectTab(int index) {
        if (tabHost == null) {
            return;
        }
        // Any index out of range, such as 7 with five tabs or -1, falls back to FIRST_TAB_INDEX.
        if (index < 0 || index >= tabHost.getTabCount()) {
            index = MJMainActivity.FIRST_TAB_INDEX;
        }
        activity.currentIndex = index;
        // currentIndex is written even when the tab is already selected; the host is asked to
        // switch only when the tab differs.
        if (tabHost.getCurrentTab() != index) {
            tabHost.setCurrentTab(index);
        }
    }

    /** @return the tab a tab URL selects, or -1 */
    static int tabOfUrl(Uri uri) {
        if (uri == null || !SCHEME.equals(uri.getScheme()) || !"/root".equals(uri.getPath())) {
            return -1;
        }
        if ("home".equals(uri.getHost())) {
            return MJMainActivity.FIRST_TAB_INDEX;
        }
        if ("my".equals(uri.getHost())) {
            return MJMainActivity.FIFTH_TAB_INDEX;
        }
        return -1;
    }
}
