/*
 * Wraps the hand-written activity with generated wiring whose order matters. onCreate installs
 * this activity's notifier so that its own registration lands there, and injects the extras before
 * the superclass runs. It then restores the previous notifier and sets the layout. Each
 * setContentView override notifies the listener, which binds the top bar and views and then runs
 * initView. setIntent injects the extras again. IntentBuilder_ builds the starting intent, and its
 * mallId method writes the same key that injectExtras_ reads.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The generated form of ParkingVehicleManagerActivity: reads the mall id extra, sets the content,
 * binds the top bar and the two views, then runs initView. Start it through intent(), which sets
 * the extra key.
 */
public final class ParkingVehicleManagerActivity_
        extends ParkingVehicleManagerActivity implements HasViews, OnViewChangedListener {

    /**
     * Shared by injectExtras_ and IntentBuilder_.mallId, so both sides read and write the same
     * key.
     */
    public static final String MALL_ID_EXTRA = "mallId";

    /**
     * Holds this activity as its listener, and each setContentView override below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swaps the static current notifier so that the registration on the next line goes into
        // this activity's notifier; the old one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so that the superclass already sees the mallId from the
        // intent.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Going through the override below triggers onViewChanged, which binds the views and runs
        // initView.
        setContentView(com.taobao.quatavio.R.layout.activity_parking_vehicle_manager);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Without this notification the views would stay unbound and initView would not run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /** An absent key keeps the current value. */
    private void injectExtras_() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey(MALL_ID_EXTRA)) {
            // Bundle.getLong yields 0 when the key holds a value that is not a long.
            mallId = extras_.getLong(MALL_ID_EXTRA);
        }
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        super.setIntent(newIntent);
        // Only mallId is refreshed here; the views are not rebound and initView does not run
        // again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initView needs the top bar and both views.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, com.taobao.quatavio.R.id.top_bar,
                com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness.class,
                com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle.class);
        // The layout must hold these ids with these view types, or the casts throw
        // ClassCastException.
        carNumbersLv = (ListView) hasViews.internalFindViewById(com.taobao.quatavio.R.id.car_numbers_lv);
        noBindedCarLl = (LinearLayout) hasViews.internalFindViewById(com.taobao.quatavio.R.id.no_binded_car_layout);
        // Runs on every notification, so each further setContentView call repeats initView.
        initView();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast is resolved at the caller, where a mismatched type fails.
        return (T) findViewById(id);
    }

    public static IntentBuilder_ intent(android.content.Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the fragment constructor; being non-null sends startForResult to the
         * fragment.
         */
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(android.content.Context context) {
            super(context, ParkingVehicleManagerActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ParkingVehicleManagerActivity_.class);
            this.fragmentSupport = fragment;
        }

        /** The result goes to the fragment, or to the activity that started it; a plain context just starts it. */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public IntentBuilder_ mallId(long mallId) {
            // Stores the id under the shared key and returns this builder for chaining.
            return super.extra(MALL_ID_EXTRA, mallId);
        }
    }
}
