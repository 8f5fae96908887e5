/*
 * Adds view lookup, click wiring, extra injection and an intent builder to the open-or-bind screen
 * through the androidannotations view-change API. onCreate installs this activity's notifier,
 * registers the activity and injects extras, runs the parent onCreate, restores the previous
 * notifier, then sets the layout. Each setContentView override then notifies, which runs
 * onViewChanged: it looks up the views, attaches click handlers and finally calls initViews.
 * setIntent injects extras again, and IntentBuilder_ writes the same two extras and starts the
 * screen from a context or from either kind of fragment.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.ui.view.TopBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerOpenOrBandActivity_ extends LeaguerOpenOrBandActivity
        implements HasViews, OnViewChangedListener {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        // The cast is unchecked; asking for the wrong view type fails only where the result is
        // used.
        return (T) findViewById(id);
    }


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration in init_ land on this activity's notifier;
        // the previous one is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The parent onCreate has already run, so its presenter exists before onViewChanged calls
        // initViews.
        setContentView(R.layout.activity_leaguer_openbind);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Fills mallId and isShowFindCarBtn before the parent onCreate, which reads the same keys
        // and builds the dialog helper from mallId.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is inflated, so the lookups in onViewChanged can find the
        // views.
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
        // Only on API levels below 5 does the back key call onBackPressed here; otherwise the key
        // goes straight to the parent.
        if (android.os.Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPhoneNumberText = (EditText) hasViews.internalFindViewById(R.id.phone_edittext);
        mTopBar = ((TopBar) hasViews.internalFindViewById(R.id.top_bar));
        mAuthCleanButton = ((ImageButton) hasViews.internalFindViewById(R.id.auth_clear_button));
        mPhoneNumberCleanLayout = hasViews.internalFindViewById(R.id.phone_clear_layout);
        mAuthGetButton = ((Button) hasViews.internalFindViewById(R.id.auth_get_button));
        mPhoneNumberCleanBtn = ((ImageButton) hasViews.internalFindViewById(R.id.phone_clear_button));
        mAuthCleanLayout = hasViews.internalFindViewById(R.id.auth_clear_layout);
        mAuthText = (EditText) hasViews.internalFindViewById(R.id.auth_edittext);
        mOpenButton = ((Button) hasViews.internalFindViewById(R.id.open_button));
        // A view missing from the layout gets no handler instead of causing a failure.
        if (mAuthGetButton != null) {
            mAuthGetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeaguerOpenOrBandActivity_.this.getAuthCode();
                }
            });
        }
        if (mPhoneNumberCleanBtn != null) {
            mPhoneNumberCleanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeaguerOpenOrBandActivity_.this.cleanPhoneNumber();
                }
            });
        }
        if (mAuthCleanButton != null) {
            mAuthCleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeaguerOpenOrBandActivity_.this.cleanAuth();
                }
            });
        }
        if (mOpenButton != null) {
            mOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeaguerOpenOrBandActivity_.this.confirm();
                }
            });
        }
        // Called last because initViews uses the phone field, the code button and the top bar
        // assigned above.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MALL_ID_EXTRA)) {
                mallId = extras_.getLong(MALL_ID_EXTRA);
            }
            if (extras_.containsKey(IS_SHOW_FIND_CAR_BTN_EXTRA)) {
                isShowFindCarBtn = extras_.getBoolean(IS_SHOW_FIND_CAR_BTN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Injects the extras again each time the intent is replaced, so mallId follows the newest
        // intent.
        injectExtras_();
    }

    /**
     * These keys equal the parent's MALL_ID and IS_FROM_FINDCAR_PAGE, so both readers see the same
     * values.
     */
    public static final String MALL_ID_EXTRA = "MALLID";
    public static final String IS_SHOW_FIND_CAR_BTN_EXTRA = "IS_FROM_FINDCAR_PAGE";

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LeaguerOpenOrBandActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LeaguerOpenOrBandActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LeaguerOpenOrBandActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Prefers the androidx fragment, then the platform fragment, then an Activity context, so
         * the result goes to whoever built the intent.
         */
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot get a result, so requestCode is dropped and
                    // the screen is just started.
                    context.startActivity(intent, lastOptions);
                }
            }
        	return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the id as a long, matching the getLong reads in both classes.
         */
        public IntentBuilder_ mallId(long mallId) {
            return (IntentBuilder_) super.extra(MALL_ID_EXTRA, mallId);
        }

        public IntentBuilder_ isShowFindCarBtn(boolean isShowFindCarBtn) {
            return (IntentBuilder_) super.extra(IS_SHOW_FIND_CAR_BTN_EXTRA, isShowFindCarBtn);
        }
    }
}
