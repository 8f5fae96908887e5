/*
 * Injects launch extras into ParkingCouponSelForLightActivity's fields, binds its views and click
 * handlers, and gives callers a typed builder for launching it. onCreate makes this instance's
 * OnViewChangedNotifier current so init_ can register the activity as a listener, then reads the
 * extras before the parent onCreate runs. The later setContentView call fires the notifier, which
 * runs onViewChanged to look up views, attach click listeners and call initView. Each extra key
 * constant is shared by a builder setter that writes it and by injectExtras_, which reads it back.
 * setIntent re-reads the extras, and onActivityResult routes scan-receipt results back to the
 * parent.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;
import com.taobao.quatavio.nav.NavUrls;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects intent extras and views into {@link ParkingCouponSelForLightActivity}.
 */
public final class ParkingCouponSelForLightActivity_ extends ParkingCouponSelForLightActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Each key must match in both the IntentBuilder_ setter and injectExtras_, because the bundle
     * is looked up by exact string.
     */
    public static final String CHECKED_INSTANCE_IDS_EXTRA = "CHECKED_INSTANCEIDS";
    public static final String MEMBER_DESC_EXTRA = "MEMBER_DESC";
    public static final String TOTAL_FEE_EXTRA = "TOTAL_FEE";
    public static final java.lang.String MEMBER_DISCOUNT_FEE_EXTRA = "MEMBER_DISCOUNT_FEE";
    public static final java.lang.String SELECTED_CAR_NO_EXTRA = "CAR_NO";
    public static final java.lang.String STORE_ID_EXTRA = "STORE_ID";
    public static final String DISCOUNT_STRATEGY_EXTRA = "DISCOUNT_STRATEGY";
    public static final String VOUCHERS_EXTRA = "VOUCHERS";
    public static final String MEMBER_CHECKED_EXTRA = "MEMBER_CHECKED";
    public static final String MALL_ID_EXTRA = "mall_id_key";
    public static final String ALL_COUPONS_EXlTRA = "ALL_COUPONS";

    /**
     * Holds the view-bound listeners for this instance; the setContentView overrides fire it so
     * views are re-bound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry points for launching the screen, e.g. intent(ctx).mallId(5L).totalFee(800L).start().
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets init_ register the activity with it; the previous
        // notifier is put back once the parent onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        // Runs on the launching intent before injectExtras_ reads it.
        NavUrls.handleParkingCouponForLightIntent(getIntent());

        // Extras are injected before super.onCreate, so the parent's onCreate already sees the
        // injected field values.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and initView.
        setContentView(R.layout.activity_parking_coupon_sel);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
    }

    /**
     * A field is overwritten only when its key is present, so absent extras keep the field's
     * current value, and a null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CHECKED_INSTANCE_IDS_EXTRA)) {
                checkedInstanceIds = extras_.getString(CHECKED_INSTANCE_IDS_EXTRA);
            }
            if (extras_.containsKey(MEMBER_DESC_EXTRA)) {
                memberDesc = extras_.getString(MEMBER_DESC_EXTRA);
            }
            if (extras_.containsKey(MALL_ID_EXTRA)) {
                mallId = extras_.getLong(MALL_ID_EXTRA);
            }
            if (extras_.containsKey(TOTAL_FEE_EXTRA)) {
                totalFee = extras_.getLong(TOTAL_FEE_EXTRA);
            }
            if (extras_.containsKey(MEMBER_DISCOUNT_FEE_EXTRA)) {
                memberDiscountFee = extras_.getLong(MEMBER_DISCOUNT_FEE_EXTRA);
            }
            if (extras_.containsKey(SELECTED_CAR_NO_EXTRA)) {
                selectedCarNo = extras_.getString(SELECTED_CAR_NO_EXTRA);
            }
            if (extras_.containsKey(MEMBER_CHECKED_EXTRA)) {
                memberChecked = extras_.getBoolean(MEMBER_CHECKED_EXTRA);
            }
            if (extras_.containsKey(STORE_ID_EXTRA)) {
                storeId = extras_.getLong(STORE_ID_EXTRA);
            }
            if (extras_.containsKey(DISCOUNT_STRATEGY_EXTRA)) {
                // The strategy travels as a single byte, so the builder must put it with a byte
                // argument for getByte to find it.
                discountStrategy = extras_.getByte(DISCOUNT_STRATEGY_EXTRA);
            }
            if (extras_.containsKey(VOUCHERS_EXTRA)) {
                vouchers = extras_.getString(VOUCHERS_EXTRA);
            }
            if (extras_.containsKey(ALL_COUPONS_EXlTRA)) {
                // A Parcelable[] read back from a bundle can't be cast straight to
                // ParkingCouponInfo[], so it is copied into an array of that type and wrapped in a
                // mutable ArrayList; a null array leaves allCoupons unchanged.
                Parcelable[] allCouponsExtra = extras_.getParcelableArray(ALL_COUPONS_EXlTRA);
                if (allCouponsExtra != null) {
                    allCoupons = new ArrayList<>(Arrays.asList(Arrays.copyOf(allCouponsExtra, allCouponsExtra.length, ParkingCouponInfo[].class)));
                }
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the parent sets the layout, so the lookups in
        // onViewChanged search the new content.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading lets a replacement intent update the fields, but only for the keys it
        // carries.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled here and goes to onResultScanReceipt; other results are
        // left to the parent call above.
        switch (requestCode) {
            case 3:
                onResultScanReceipt(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework doesn't call onBackPressed for the back key, so the
        // first, non-repeated press calls it by hand; on later levels this branch never runs.
        if ((android.os.Build.VERSION.SDK_INT < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the current layout lacks that id, so dependent setup below is
        // guarded.
        confirmBtnLl = ((LinearLayout) hasViews.internalFindViewById(R.id.confirm_btn_layout));
        couponDetailTv = ((TextView) hasViews.internalFindViewById(R.id.total_coupon_detail_tv));
        // The top bar is built by the factory from the top_bar id rather than looked up directly.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        haveCouponLl = ((LinearLayout) hasViews.internalFindViewById(R.id.have_coupon_layout));
        couponInfoTv = ((TextView) hasViews.internalFindViewById(R.id.parking_coupon_info));
        noCouponLl = ((LinearLayout) hasViews.internalFindViewById(R.id.no_coupon_layout));
        couponsLv = ((ListView) hasViews.internalFindViewById(R.id.coupon_lv));
        if (confirmBtnLl != null) {
            // Both the confirm layout and the scan-receipt layout go to the parent's single
            // setOnClickListener(View) handler, which receives the clicked view.
            confirmBtnLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingCouponSelForLightActivity_.this.setOnClickListener(view);
                }
            });
        }
        View view_scan_receipt_layout = hasViews.internalFindViewById(R.id.scan_receipt_layout);
        if (view_scan_receipt_layout != null) {
            view_scan_receipt_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingCouponSelForLightActivity_.this.setOnClickListener(view);
                }
            });
        }
        // initView runs last so every field above is assigned before the parent uses it.
        initView();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller asking for the wrong view type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    /**
     * Collects extras for a launch and remembers which kind of fragment, if any, started it, so
     * results go back to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ParkingCouponSelForLightActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context for building the intent.
            super(fragment.getActivity(), ParkingCouponSelForLightActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ParkingCouponSelForLightActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then the context
            // itself.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so the request code is
                    // dropped and a plain start is done.
                    context.startActivity(intent, lastOptions);
                }
            }
            // The returned starter lets the caller add a transition animation after the launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public IntentBuilder_ checkedInstanceIds(String checkedInstanceIds) {
            return super.extra(CHECKED_INSTANCE_IDS_EXTRA, checkedInstanceIds);
        }

        public IntentBuilder_ memberDesc(String memberDesc) {
            return super.extra(MEMBER_DESC_EXTRA, memberDesc);
        }

        public IntentBuilder_ mallId(long mallId) {
            return super.extra(MALL_ID_EXTRA, mallId);
        }

        public IntentBuilder_ totalFee(long value) {
            return super.extra(TOTAL_FEE_EXTRA, value);
        }

        public IntentBuilder_ memberDiscountFee(long value) {
            return super.extra(MEMBER_DISCOUNT_FEE_EXTRA, value);
        }

        public IntentBuilder_ selectedCarNo(String value) {
            return super.extra(SELECTED_CAR_NO_EXTRA, value);
        }

        public IntentBuilder_ memberChecked(boolean value) {
            return super.extra(MEMBER_CHECKED_EXTRA, value);
        }

        public IntentBuilder_ memberId(String value) {
            return super.extra(STORE_ID_EXTRA, value);
        }

        public IntentBuilder_ discountStrategy(byte value) {
            return super.extra(DISCOUNT_STRATEGY_EXTRA, value);
        }

        public IntentBuilder_ vouchers(String value) {
            return super.extra(VOUCHERS_EXTRA, value);
        }

        /**
         * The array is put as a Parcelable array, which injectExtras_ turns back into a list.
         */
        public IntentBuilder_ allCoupons(ParkingCouponInfo[] value) {
            return super.extra(ALL_COUPONS_EXlTRA, value);
        }
    }
}
