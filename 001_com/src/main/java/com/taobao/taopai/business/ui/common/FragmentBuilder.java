/*
 * Base builder that collects fragment arguments, creates the fragment through newFragment and
 * records where its result should go. That is either a target fragment with a request code, or a
 * request code stored in the arguments for an activity that implements OnActivityResult.
 * Subclasses extend fillArguments and call super so the extras Bundle is kept.
 */
package com.taobao.taopai.business.ui.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class FragmentBuilder<F extends Fragment> {

    static final String KEY_REQUEST_CODE = "request-code";

    static final String KEY_EXTRAS = "extras";

    private Bundle extras;

    private void ensureExtras() {
        if (null == extras) {
            extras = new Bundle();
        }
    }

    protected void fillArguments(Bundle args) {
        if (null != extras) {
            args.putBundle(KEY_EXTRAS, extras);
        }
    }

    public F get(Fragment activity, int requestCode) {
        Bundle args = new Bundle();
        fillArguments(args);

        F fragment = newFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(activity, requestCode);
        return fragment;
    }

    /**
     * With no target fragment, the request code is kept only in the arguments, where sendResult
     * reads it later.
     */
    public F get(OnActivityResult activity, int requestCode) {
        Bundle args = new Bundle();
        fillArguments(args);
        args.putInt(KEY_REQUEST_CODE, requestCode);

        F fragment = newFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract F newFragment();

    public FragmentBuilder<F> putExtra(String key, int value) {
        ensureExtras();
        extras.putInt(key, value);
        return this;
    }
}
