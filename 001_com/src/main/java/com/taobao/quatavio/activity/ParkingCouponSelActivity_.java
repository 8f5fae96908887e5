/*
 * Wires ParkingCouponSelActivity to its layout, Intent extras and activity results, and provides a
 * builder for launching it. onCreate reads the launch extras into the base fields, then sets the
 * layout. Each setContentView notifies onViewChanged, which finds the views, attaches the two
 * click handlers and finally calls initView, which loads the list. The scan result for request
 * code 3 is passed on to onResultScanReceipt. IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class ParkingCouponSelActivity_
        extends ParkingCouponSelActivity implements HasViews, OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The notifier is swapped in around super.onCreate so that views built during the base
        // onCreate report to this activity's notifier, and the previous one is restored
        // afterwards. Extras are injected before super.onCreate, so the base class already sees
        // mallId, totalFee and the other fields. The layout is set last, which fires
        // onViewChanged.
        setNeedImmerse(false);
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs on the launch Intent before injectExtras_ reads it, so any change it makes to that
        // Intent's extras is what gets injected.
        com.taobao.quatavio.nav.NavUrls.handleParkingCouponIntent(getIntent());
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(com.taobao.quatavio.R.layout.activity_parking_coupon_sel);
    }

    /**
     * Registers this activity with whichever notifier is current. Because onCreate swapped in
     * onViewChangedNotifier_ first, that is the notifier the setContentView overrides below fire.
     */
    private void init_(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies listeners after the content is set, which is what
     * triggers onViewChanged and so initView.
     */
    @Override
    public void setContentView(
            int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_. CAR_NO_EXTRA has the same value as
     * the base class's CAR_NO.
     */
    public static final String MALL_ID_EXTRA = "mall_id_key";

    public static final String TOTAL_FEE_EXTRA = "TOTAL_FEE";

    public static final String CAR_NO_EXTRA = "CAR_NO";

    public static final String CHECKED_INSTANCE_IDS_EXTRA = "CHECKED_INSTANCEIDS";

    public static final String MEMBER_DESC_EXTRA = "MEMBER_DESC";

    public static final String MEMBER_DISCOUNT_FEE_EXTRA = "MEMBER_DISCOUNT_FEE";

    public static final String MEMBER_CHECKED_EXTRA = "MEMBER_CHECKED";

    public static final String MEMBER_ID_EXTRA = "MEMBER_ID";

    public static final String DISCOUNT_STRATEGY_EXTRA = "DISCOUNT_STRATEGY";

    public static final String ALL_VOUCHER_IDS = "ALL_VOUCHER";

    public static final String ALL_COUPONS_EXlTRA = "ALL_COUPONS";

    public static final String IS_ARRAGEPay = "IS_ARRAGEPay";

    /**
     * Each field is assigned only when its key is present, so an absent extra keeps the field's
     * default. For example, mallId stays 0, memberChecked stays false and allVoucherIds stays
     * null.
     */
    private void injectExtras_() {
        android.os.Bundle extras_ = getIntent().getExtras();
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
            if (extras_.containsKey(CAR_NO_EXTRA)) {
                carNo = extras_.getString(CAR_NO_EXTRA);
            }
            if (extras_.containsKey(MEMBER_CHECKED_EXTRA)) {
                memberChecked = extras_.getBoolean(MEMBER_CHECKED_EXTRA);
            }
            if (extras_.containsKey(MEMBER_ID_EXTRA)) {
                memberId = extras_.getString(MEMBER_ID_EXTRA);
            }
            if (extras_.containsKey(DISCOUNT_STRATEGY_EXTRA)) {
                discountStrategy = extras_.getByte(DISCOUNT_STRATEGY_EXTRA);
            }
            if (extras_.containsKey(ALL_VOUCHER_IDS)) {
                allVoucherIds = extras_.getString(ALL_VOUCHER_IDS);
            }
            if (extras_.containsKey(ALL_COUPONS_EXlTRA)) {
                android.os.Parcelable[] coupons = extras_.getParcelableArray(ALL_COUPONS_EXlTRA);
                if ((coupons) != null) {
                    // Copies the Parcelable[] into a ParkingCouponInfo[] so it can become a typed
                    // list. Arrays.copyOf throws ArrayStoreException if any element is not a
                    // ParkingCouponInfo. The ArrayList wrapper makes allCoupons resizable.
                    com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo[] couponInfos = java.util.Arrays.copyOf(coupons, coupons.length, com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo[].class);
                    allCoupons = new java.util.ArrayList<>(java.util.Arrays.asList(couponInfos));
                }
            }
            if (extras_.containsKey(IS_ARRAGEPay)) {
                isArragePay = extras_.getBoolean(IS_ARRAGEPay);
            }
        }
    }

    /**
     * Replacing the Intent re-reads all extras, and fields whose keys are absent in the new Intent
     * keep their old values.
     */
    @Override
    public void setIntent(final android.content.Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Only request code 3, the scan-receipt launch in the base class, is handled. Other codes go
     * only to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                onResultScanReceipt(resultCode, data);
                break;
        }
    }

    /**
     * On SDK levels below ECLAIR, a first back press, with repeat count 0, calls onBackPressed. On
     * newer levels nothing extra happens. In every case the key is then passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_BACK:
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
                        && (event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on each content change, after the layout is set. Views missing from the layout come
     * back null, and click listeners are attached only to views that exist. initView is last
     * because initTopBar and initCouponsLv use the fields assigned here, and its isInit guard
     * makes repeat calls do nothing.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The top bar is created through the factory for the top_bar view rather than found by ID.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, com.taobao.quatavio.R.id.top_bar, com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness.class, com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle.class);
        couponInfoTv = ((TextView) hasViews.internalFindViewById(com.taobao.quatavio.R.id.parking_coupon_info));
        haveCouponLl = ((LinearLayout) hasViews.internalFindViewById(com.taobao.quatavio.R.id.have_coupon_layout));
        noCouponLl = ((LinearLayout) hasViews.internalFindViewById(com.taobao.quatavio.R.id.no_coupon_layout));
        couponsLv = ((ListView) hasViews.internalFindViewById(com.taobao.quatavio.R.id.coupon_lv));
        confirmBtnLl = ((LinearLayout) hasViews.internalFindViewById(com.taobao.quatavio.R.id.confirm_btn_layout));
        couponDetailTv = ((TextView) hasViews.internalFindViewById(com.taobao.quatavio.R.id.total_coupon_detail_tv));
        {
            View view = hasViews.internalFindViewById(com.taobao.quatavio.R.id.confirm_btn_layout);
            if (view != null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ParkingCouponSelActivity_.this.setOnClickListener(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(com.taobao.quatavio.R.id.scan_receipt_layout);
            if (view != null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ParkingCouponSelActivity_.this.setOnClickListener(view);
                    }
                });
            }
        }
        initView();
    }

    public static ParkingCouponSelActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new ParkingCouponSelActivity_.IntentBuilder_(context);
    }

    public static ParkingCouponSelActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new ParkingCouponSelActivity_.IntentBuilder_(supportFragment);
    }

    public static ParkingCouponSelActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ParkingCouponSelActivity_.IntentBuilder_(fragment);
    }

    /**
     * internalFindViewById casts without checking, so a view of another type fails with
     * ClassCastException when it is assigned to a typed field.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Builds the launch Intent with the extra keys above. Setting a value twice overwrites the
     * earlier one, as with any Intent extra.
     */
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<ParkingCouponSelActivity_.IntentBuilder_> {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(android.content.Context context) {
            super(context, ParkingCouponSelActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ParkingCouponSelActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ParkingCouponSelActivity_.class);
            this.fragmentSupport = fragment;
        }

        /**
         * The starter is chosen in this order: support fragment, then platform fragment, then
         * Activity context. With a non-Activity context the screen is started without a result, so
         * requestCode is unused. The support-fragment path does not pass lastOptions.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ checkedInstanceIds(String checkedInstanceIds) {
            return super.extra(CHECKED_INSTANCE_IDS_EXTRA, checkedInstanceIds);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ memberDesc(String memberDesc) {
            return super.extra(MEMBER_DESC_EXTRA, memberDesc);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ mallId(long mallId) {
            return super.extra(MALL_ID_EXTRA, mallId);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ totalFee(long totalFee) {
            return super.extra(TOTAL_FEE_EXTRA, totalFee);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ memberChecked(boolean memberChecked) {
            return super.extra(MEMBER_CHECKED_EXTRA, memberChecked);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ discountStrategy(byte discountStrategy) {
            return super.extra(DISCOUNT_STRATEGY_EXTRA, discountStrategy);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ memberDiscountFee(long memberDiscountFee) {
            return super.extra(MEMBER_DISCOUNT_FEE_EXTRA, memberDiscountFee);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ memberId(String memberId) {
            return super.extra(MEMBER_ID_EXTRA, memberId);
        }

        public ParkingCouponSelActivity_.IntentBuilder_ carNo(String carNo) {
            return super.extra(CAR_NO_EXTRA, carNo);
        }

        /**
         * The coupons are stored under ALL_COUPONS_EXlTRA. injectExtras_ reads this key back as a
         * Parcelable array and copies it into allCoupons.
         */
        public ParkingCouponSelActivity_.IntentBuilder_ allCoupons(ParkingCouponInfo[] allCoupons) {
            return super.extra(ALL_COUPONS_EXlTRA, allCoupons);
        }
    }

}
