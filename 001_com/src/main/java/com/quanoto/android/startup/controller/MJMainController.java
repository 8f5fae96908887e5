package com.quanoto.android.startup.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.quanoto.android.startup.controller.lifecycle.OnKeyDownListener;
import com.quanoto.android.startup.navigation.TBFragmentTabHost;

/**
 * Does the work of the main screen for its activity: builds the tab frame and follows the
 * activity's lifecycle.
 */
public interface MJMainController {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    /** Takes a new intent of the activity: a tab index or a tab URL selects that tab. */
    void onNewIntent(Intent intent);

    /** Called by the tab host when another tab is selected. */
    void onTabChanged(String tabId);

    /** @return true when the press is used up */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void registerOnKeyDownListener(OnKeyDownListener onKeyDownListener);

    TBFragmentTabHost getFragmentTabHost();

    void restoreTabHost();

    Fragment getCurrentFragment();

    boolean isImmersiveStatus();

    void doLogin();

    boolean checkLogin();

    String getName();

    String getSimpleName();
}
