/*
 * Wires LeaguerActivationActivity to its layout and intent. onCreate installs its own notifier,
 * reads the extras, runs the parent's onCreate, restores the previous notifier, then sets the
 * layout; setting any content view fires onViewChanged, which looks up the views, attaches the
 * button click to confirmBtn and calls afterViews. IntentBuilder_ is the launching side: it puts
 * cardNo, fromMember and templateId under the same keys that injectExtras_ reads back.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.ui.view.InputMethodScrollView;
import com.taobao.quatavio.ui.view.TopBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguerActivationActivity_
        extends LeaguerActivationActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Unchecked cast: a view whose type differs from the caller's expected type fails with
     * ClassCastException at the assignment.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * Same key strings as the parent's constants, so the builder's extras and both extra readers
     * agree.
     */
    public static final String CARD_NO_EXTRA = "CARDNO";
    public static final String FROM_MEMBER_EXTRA = "FROMMEMBER";
    public static final String TEMPLATE_ID_EXTRA = "TEMPLATEID";
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init land in this activity's notifier; the old
        // notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Runs before super.onCreate, so the fields are filled before the parent's
        // processExtraData reads the same keys again.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so view binding and afterViews come only after the parent's
        // onCreate, including its presenter creation, has finished.
        setContentView(R.layout.activity_leaguer_activation);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content view change rebinds the view fields and reruns afterViews, which asks the
        // presenter for the questions again.
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }


    public static LeaguerActivationActivity_.IntentBuilder_ intent(Context context) {
        return new LeaguerActivationActivity_.IntentBuilder_(context);
    }

    public static LeaguerActivationActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LeaguerActivationActivity_.IntentBuilder_(fragment);
    }

    public static LeaguerActivationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LeaguerActivationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 is back turned into onBackPressed here; in every case the event
        // then goes to the parent's onKeyDown.
        if (android.os.Build.VERSION.SDK_INT < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when its id is absent from the current layout; only activeBtn is
        // checked before use.
        scrollView = ((InputMethodScrollView) hasViews.internalFindViewById(R.id.changeable_scrollview));
        questionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_questions));
        successLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.success_layout));
        activeBtn = ((Button) hasViews.internalFindViewById(R.id.open_button));
        topBar = ((TopBar) hasViews.internalFindViewById(R.id.topbar));

        if (activeBtn != null) {
            activeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmBtn();
                }
            });
        }
        // Called last, after every field is bound and the click listener attached.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CARD_NO_EXTRA)) {
                cardNo = extras_.getString(CARD_NO_EXTRA);
            }
            if (extras_.containsKey(FROM_MEMBER_EXTRA)) {
                fromMember = extras_.getBoolean(FROM_MEMBER_EXTRA, false);
            }
            if (extras_.containsKey(TEMPLATE_ID_EXTRA)) {
                templateId = extras_.getLong(TEMPLATE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads its extras into the fields; views already shown are not
        // rebuilt here.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<LeaguerActivationActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, LeaguerActivationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, which startForResult uses for
            // its return value and the context paths.
            super(fragment.getActivity(), LeaguerActivationActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LeaguerActivationActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Picks the launcher in order: support fragment, platform fragment, Activity context, then
         * any other context. Only the last path starts without a request code, so no result comes
         * back; the support fragment path does not pass lastOptions.
         */
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        /**
         * Each setter stores its value under the matching key and returns the builder for
         * chaining.
         */
        public IntentBuilder_ cardNo(String cardNo) {
            return ((IntentBuilder_) super.extra(CARD_NO_EXTRA, cardNo));
        }

        public IntentBuilder_ fromMember(boolean fromMember) {
            return ((IntentBuilder_) super.extra(FROM_MEMBER_EXTRA, fromMember));
        }

        public IntentBuilder_ templateId(long templateId) {
            return ((IntentBuilder_) super.extra(TEMPLATE_ID_EXTRA, templateId));
        }
    }

}
