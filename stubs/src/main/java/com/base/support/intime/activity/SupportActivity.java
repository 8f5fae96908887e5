/* Stand-in for the app maker's support base library (com.base.support.intime.*), which no registry serves: base screens on androidx. See README. */
package com.base.support.intime.activity;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.startup.controller.support.ISupportFragment;

/**
 * Base of screens that host support fragments.
 */
public class SupportActivity extends FragmentActivity {

    /**
     * Whether this screen, as it stands, supports the support fragment of this tag.
     *
     * @return true unless a screen says otherwise
     */
    protected boolean isFragmentSupported(String tag, ISupportFragment supportFragment) {
        return true;
    }
}
