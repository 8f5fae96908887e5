/*
 * Generated subclass that does the view binding, click wiring and intent-extra injection for the
 * money-return screen, and offers a typed intent builder to start it. `onCreate` reads the extras
 * into `cardNo` and `value`, runs the base `onCreate`, then sets the layout. Setting the layout
 * makes the notifier call `onViewChanged`, which looks up the views, attaches the button handler
 * and calls `initView`. As a result `initView` always sees the injected extras. The static
 * `intent` methods return `IntentBuilder_`, which puts the same extra keys that `injectExtras_`
 * reads.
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
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.ui.view.TopBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This class is the one that must actually be launched. The base class alone never fills its view
 * fields.
 */
public final class LeaguerReturnMoneyActivity_ extends LeaguerReturnMoneyActivity
        implements HasViews, OnViewChangedListener
{

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    /**
     * These keys must match in the builder's setters and in `injectExtras_`. Changing one side
     * breaks injection silently.
     */
    public static final String CARD_NO_EXTRA = "cardNo";
    public static final String VALUE_EXTRA = "value";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // During the base `onCreate` this instance's notifier is the active one, so `init_`
        // registers this activity as its listener. The earlier notifier is put back afterwards, so
        // nested builds are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before `super.onCreate`, so `cardNo` and `value` are already set when the base
        // class creates its presenter.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers `notifyViewChanged`, which leads to `onViewChanged` and then `initView`. Any
        // view access has to come after this call.
        setContentView(R.layout.activity_return_money);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each `setContentView` overload re-binds the views and runs `initView` again.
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
                // Only applies on platform versions below 5. On later versions the Back key falls
                // through to the base class, which finishes with code 10.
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
        // Null when the layout lacks an id. The cast types follow the layout's widgets.
        topBar = ((TopBar) hasViews.internalFindViewById(R.id.topbar));
        button = ((Button) hasViews.internalFindViewById(R.id.open_button));
        valueText = ((TextView) hasViews.internalFindViewById(R.id.tv_value));
        contentText = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        // A missing button only skips the click wiring. Binding and `initView` still run.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    returnMoney();
                }

            });
        }
        initView();
    }

    /**
     * Keys missing from the intent leave their fields as they were. On first creation that means
     * `cardNo` is null and `value` is 0, which the base class treats as the nothing-to-transfer
     * case.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CARD_NO_EXTRA)) {
                cardNo = extras_.getString(CARD_NO_EXTRA);
            }
            if (extras_.containsKey(VALUE_EXTRA)) {
                value = extras_.getFloat(VALUE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes `cardNo` and `value` from the new intent but does not run `initView` again.
        // Already-shown text stays until the views are bound again.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LeaguerReturnMoneyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LeaguerReturnMoneyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LeaguerReturnMoneyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Tries the launch targets in this order: support fragment, platform fragment, the
            // context as an activity, and last a plain `startActivity`. In the last case the
            // request code is dropped and no result comes back.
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
         * Stored as a float extra, matching the `getFloat` in `injectExtras_`.
         */
        public IntentBuilder_ value(float value) {
            return super.extra(VALUE_EXTRA, value);
        }

    }

}
