/*
 * Generated subclass that binds the views, creates the adapter and injects extras for the
 * fee-detail screen, plus a typed intent builder. `init_` runs before the base `onCreate`. It
 * registers this activity for view-change callbacks, obtains the list adapter and reads `cardNo`
 * and the serialized `responseData` from the intent. `setContentView` then calls `onViewChanged`,
 * which looks up the top bar and list and calls `initView`. Because of this order, the adapter and
 * data are ready before the base class builds the list and calls `refresh`. `IntentBuilder_`
 * writes the same extra keys that `injectExtras_` reads.
 */
package com.taobao.quatavio.leaguer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.adapter.LeaguerReturnPayAdapter_;
import com.taobao.quatavio.leaguer.business.datamanager.GetReturnInfoService;
import com.taobao.quatavio.ui.view.TopBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerReturnPayDetailActivity_ extends LeaguerReturnPayDetailActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Lets the notifier look up views by id against this activity's content view.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    public static final String CARD_NO_EXTRA = "cardNo";
    /**
     * The response travels as a Serializable extra. Its class must stay serializable or the launch
     * fails.
     */
    public static final String RESPONSE_DATA_EXTRA = "responseData";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only around the base `onCreate`, so the registration
        // inside `init_` is attached to it. The earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Leads to `onViewChanged` and then `initView`. Later `setContentView` calls bind again,
        // but the base class's `hasInit` flag stops a second setup.
        setContentView(R.layout.activity_leaguer_return_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Created before any view exists. `initList` passes this instance to the list, and
        // `refresh` fills it.
        mAdapter = LeaguerReturnPayAdapter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three `setContentView` overloads send the same notification, so the views are bound
        // whichever one is used.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On platform versions 5 and up this does nothing extra. Back falls through to the
                // default handling.
                if (android.os.Build.VERSION.SDK_INT < 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids come from `activity_leaguer_return_detail`. If one is missing, the field is null and
        // `initView` fails when it touches it.
        mTopBar = ((TopBar) hasViews.internalFindViewById(R.id.top_bar));
        mListView = ((ListView) hasViews.internalFindViewById(R.id.refresh_list));
        initView();
    }

    /**
     * Keys missing from the intent leave the fields unchanged. `responseData` stays null and
     * `refresh` then shows nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CARD_NO_EXTRA)) {
                cardNo = extras_.getString(CARD_NO_EXTRA);
            }
            if (extras_.containsKey(RESPONSE_DATA_EXTRA)) {
                // A value stored under this key with another type throws ClassCastException here.
                responseData = ((GetReturnInfoService.GetReturnInfoResponseData) extras_.getSerializable(RESPONSE_DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras but does not run `refresh`. Updating the list needs an explicit
        // call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LeaguerReturnPayDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LeaguerReturnPayDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LeaguerReturnPayDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launches from the support fragment first, then the platform fragment, then an activity
         * context. A non-activity context falls back to a plain start, so no result can be
         * returned.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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

        public IntentBuilder_ cardNo(String cardNo) {
            return super.extra(CARD_NO_EXTRA, cardNo);
        }

        /**
         * Pairs with the `getSerializable` cast in `injectExtras_`.
         */
        public IntentBuilder_ responseData(GetReturnInfoService.GetReturnInfoResponseData responseData) {
            return super.extra(RESPONSE_DATA_EXTRA, responseData);
        }

    }

}
