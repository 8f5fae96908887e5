/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's screen parts; {@link #mAttachedActivity} is the host when it is an SDK screen.
 * Once the view exists, {@link #afterViews()} and then {@link #initPageViews()} run.
 */
public class BaseFragment extends Fragment {

    protected BaseFragmentActivity mAttachedActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragmentActivity) {
            mAttachedActivity = (BaseFragmentActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViews();
        initPageViews();
    }

    protected void afterViews() {
    }

    protected void initPageViews() {
    }

    protected void showProgress(String message) {
        if (mAttachedActivity != null) {
            mAttachedActivity.showProgress(message);
        }
    }
}
