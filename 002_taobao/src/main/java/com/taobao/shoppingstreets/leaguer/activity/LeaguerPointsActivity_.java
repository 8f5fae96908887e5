/*
 * Subclass of the points screen that supplies its layout, view references, adapter and mallId
 * extra, and offers an intent builder for starting it. In onCreate it swaps in its own view-change
 * notifier, registers itself, creates the adapter and reads the extras. It then runs the parent's
 * onCreate and puts back the previous notifier. Setting the content view afterwards makes the
 * notifier call onViewChanged, which looks up the top bar, blank text and list and then calls the
 * parent's initViews.
 */
package com.taobao.shoppingstreets.leaguer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.adapter.LeaguerPointsAdapter_;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerPointsActivity_ extends LeaguerPointsActivity implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Same key as the parent's MALL_ID, so the builder's extra and both extra readers agree.
     */
    public final static String MALL_ID_EXTRA = "mallId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because of the swap, init_ registers this activity on its own notifier and not on
        // whichever one was active before; the old notifier is restored once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, so the adapter and the presenter object created in the parent's onCreate
        // already exist when onViewChanged calls initViews.
        setContentView(R.layout.leaguer_activity_points_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Must be assigned before views are bound, because initPullRefresh hands this adapter to
        // the list.
        mPointsAdapter = LeaguerPointsAdapter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are looked up again after any content
        // change; the parent's hasInit flag keeps the one-time setup from repeating.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press becomes onBackPressed only on platform levels below 5; on newer
        // levels the key goes straight to the superclass.
        if (android.os.Build.VERSION.SDK_INT < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTopBar = (TopBar) hasViews.internalFindViewById(R.id.top_bar);
        mBlankView = (TextView) hasViews.internalFindViewById(R.id.blankView);
        // These ids must exist in the loaded layout, because initViews uses all three fields right
        // after this lookup.
        mListRefreshView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.refresh_list);
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MALL_ID_EXTRA)) {
                // If the key is absent, mallId is left unchanged.
                mallId = extras_.getLong(MALL_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent only updates mallId; the list is reloaded with the new value on the next
        // refresh.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LeaguerPointsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LeaguerPointsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LeaguerPointsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: the support fragment if one was given, then the
            // platform fragment, then the context if it is an Activity. For any other context the
            // intent is started without a result, so requestCode is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        	return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public IntentBuilder_ mallId(long mallId) {
            // Stores the id under the key that injectExtras_ reads.
            return super.extra(MALL_ID_EXTRA, mallId);
        }
    }
}
