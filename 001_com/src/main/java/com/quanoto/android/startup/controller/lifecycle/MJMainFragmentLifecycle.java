/*
 * Fragment lifecycle callbacks that write a debug log line each time a main-screen tab page
 * resumes or pauses; other fragments are ignored.
 */
package com.quanoto.android.startup.controller.lifecycle;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quanoto.android.startup.controller.MJMainFragment;

/**
 * Logs when a tab page of the main screen comes to the front and leaves it.
 */
public class MJMainFragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {

    private static final String TAG = "MJMainFragment";

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        if (f instanceof MJMainFragment) {
            // getUrlPath returns "" for pages that do not override it, so the line then ends in a
            // bare space.
            Log.d(TAG, "resumed " + f.getClass().getSimpleName() + " " + ((MJMainFragment) f).getUrlPath());
        }
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        if (f instanceof MJMainFragment) {
            Log.d(TAG, "paused " + f.getClass().getSimpleName());
        }
    }
}
