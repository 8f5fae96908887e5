/*
 * Completes the parking screen's setup after its parent's onCreate. onCreate inflates
 * activity_parking_new_main, then onViewChanged fills the parent's view fields by id, builds the
 * top-bar business object, routes clicks from six views to the parent's setClickListener and
 * finally calls initView. The steps must stay in this order: the lookups need the inflated layout,
 * and initView runs only once every field and listener is in place.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.view.MiaoIndoorMapView;
import com.taobao.quatavio.view.ParkingFor365View;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;

/**
 * Sets the parking screen's content, binds the views its fields name, sends the clicks of its
 * buttons to setClickListener and then runs initView, as the generated subclass of the annotated
 * screen does; the manifest names this class.
 */
public class ParkingNewMainActivity_ extends ParkingNewMainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set after super.onCreate and before any lookup, because findViewById
        // returns null until the layout is inflated.
        setContentView(R.layout.activity_parking_new_main);
        onViewChanged();
    }

    private void onViewChanged() {
        // The top bar is made by the factory from the view with id top_bar, using the base
        // business and style classes, rather than looked up as a plain view.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Each cast must match the view's type in the layout, or a ClassCastException is thrown
        // when the screen opens.
        totalEmptySlotsTv = (TextView) findViewById(R.id.total_empty_slots_tv);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        regionEmptySlotsView = (RecyclerView) findViewById(R.id.region_empty_slots_view);
        regionEmptySlotsLl = (LinearLayout) findViewById(R.id.region_empty_slots_ll);
        totalEmptySlotsLl = (LinearLayout) findViewById(R.id.total_empty_slots_ll);
        bindAndFindCarLl = (LinearLayout) findViewById(R.id.bind_and_find_car_ll);
        bindedCarInfoView = (RecyclerView) findViewById(R.id.binded_car_info_view);
        noBindedCarLl = (RelativeLayout) findViewById(R.id.no_binded_car_ll);
        addCarIcon = (TextView) findViewById(R.id.add_car_icon);
        loadFailedLl = (LinearLayout) findViewById(R.id.load_failed_ll);
        mainPage = (ScrollView) findViewById(R.id.main_page);
        findCarLl = (FrameLayout) findViewById(R.id.find_car_ll);
        indoorMapViewImg = (LinearLayout) findViewById(R.id.indoor_map_view_img);
        mapImgFl = (RelativeLayout) findViewById(R.id.map_img_fl);
        indoorMapViewRl = (RelativeLayout) findViewById(R.id.indoor_map_view_rl);
        indoorMapView = (MiaoIndoorMapView) findViewById(R.id.indoor_map_view);
        locationIconLl = (LinearLayout) findViewById(R.id.location_icon_ll);
        locationCarLl = (LinearLayout) findViewById(R.id.location_car_ll);
        locationCarIcon = (ImageView) findViewById(R.id.location_car_icon);
        locationCarOpeTv = (TextView) findViewById(R.id.location_car_ope_tv);
        locationInfoTv = (TextView) findViewById(R.id.location_info_tv);
        locationOperaLl = (LinearLayout) findViewById(R.id.location_opera_ll);
        memAndCouponLl = (LinearLayout) findViewById(R.id.mem_and_coupon_ll);
        memberSysErrLl = (LinearLayout) findViewById(R.id.member_sys_err_ll);
        memAndParkingCouponLl = (LinearLayout) findViewById(R.id.mem_and_parking_coupon_ll);
        memAndShoppingCodeLl = (LinearLayout) findViewById(R.id.mem_and_shopping_code_ll);
        couponInfo = (TextView) findViewById(R.id.coupon_info);
        memberBenefitsTv = (TextView) findViewById(R.id.member_benefits_tv);
        addOrScanReceiptTv = (TextView) findViewById(R.id.add_or_scan_receipt_tv);
        scanImg = (ImageView) findViewById(R.id.scan_img);
        scanShoppingReceiptLl = (LinearLayout) findViewById(R.id.scan_shopping_receipt_layout);
        notOpenMemberLl = (LinearLayout) findViewById(R.id.not_open_member_ll);
        parkingTimeAndChargeLl = (LinearLayout) findViewById(R.id.parking_time_and_charge_ll);
        parkingTimeLl = (RelativeLayout) findViewById(R.id.parking_time_ll);
        timeTopNoticeTv = (TextView) findViewById(R.id.time_top_notice_tv);
        timeSubNoticeTv = (TextView) findViewById(R.id.time_sub_notice_tv);
        topNoticeTv = (TextView) findViewById(R.id.top_notice_tv);
        subNoticeTv = (TextView) findViewById(R.id.sub_notice_tv);
        paymentBtn = (Button) findViewById(R.id.payment_button);
        dividerLine = findViewById(R.id.divider_line);
        parkingFor365View = (ParkingFor365View) findViewById(R.id.parking_for365_view);
        bannerLl = (RelativeLayout) findViewById(R.id.banner_ll);
        bannerViewPager = (AutoScrollViewPager) findViewById(R.id.banner_view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        dividerLine1 = findViewById(R.id.divider_line1);
        findcarParkingSpaceArrowTv = (ImageView) findViewById(R.id.findcar_parking_space_arrow_tv);
        fincarParkingSpaceHintTv = (TextView) findViewById(R.id.fincar_parking_space_hint_tv);
        hasAddedReceiptCountTv = (TextView) findViewById(R.id.has_added_receipt_count_tv);
        // One listener serves every click target and passes the clicked view on, so
        // setClickListener has to tell the targets apart itself.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClickListener(view);
            }
        };
        // Three of these ids (add_car_button, open_member_button, error_text) have no field and
        // are looked up only to attach the listener; every id must exist in the layout, because
        // the lookup result is used without a null check.
        int[] clickIds = {R.id.add_car_icon, R.id.add_car_button, R.id.payment_button,
                R.id.scan_shopping_receipt_layout, R.id.open_member_button, R.id.error_text};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(clicks);
        }
        // Runs last, so initView sees every bound field and every installed click listener.
        initView();
    }
}
