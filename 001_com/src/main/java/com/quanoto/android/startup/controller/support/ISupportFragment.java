package com.quanoto.android.startup.controller.support;

import androidx.fragment.app.Fragment;

/**
 * A fragment that a screen of the main frame may hand activity-level events to (results, keys).
 */
public interface ISupportFragment {

    /** @return the fragment itself */
    Fragment asFragment();
}
