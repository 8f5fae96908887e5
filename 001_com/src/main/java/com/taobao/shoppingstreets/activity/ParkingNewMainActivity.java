/*
 * Drives a mall's parking screen. It asks a presenter for one charge-detail response and redraws
 * every section from it: free-slot counts, bound cars, the indoor find-car map, member and coupon
 * discounts, the payment button, a banner and a one-time cover popup. Each request passes the same
 * shared state (selected car, discountStrategy, memberChecked, memberId, vochers and totalFee),
 * and getParkingChargeDetailSuccess copies the answer back into those fields before the update
 * methods run. The indoor map loads on a separate path, from onSurfaceCreated through the data
 * callback to onMapLoadingEnd, and the find-car section is drawn only once both the map and a
 * successful response are in hand. Results from child screens change the shared state, and both
 * the onResume refresh and a minute-tick timer send that state back to the server.
 */
package com.taobao.shoppingstreets.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ParkingBindedCarRecyclerAdapter;
import com.taobao.quatavio.adapter.ParkingEmptySlotRecyclerAdapter;
import com.taobao.quatavio.business.datamanager.ParkingGetParkingChargeDetailService;
import com.taobao.quatavio.business.datamanager.ParkingLocationService;
import com.taobao.quatavio.business.datamanager.ParkingSubmitQRCodeService;
import com.taobao.shoppingstreets.business.datatype.ParkChargeParam;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;
import com.taobao.quatavio.business.datatype.PinnedPackLocation;
import com.taobao.shoppingstreets.business.datatype.QueryParkLocusInfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.event.UnBindCarEvent;
import com.taobao.quatavio.eventbus.ParkingCouponPayedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.overlayer.IndoorFindCarOverLayer;
import com.taobao.quatavio.overlayer.IndoorOverLayerBase;
import com.taobao.quatavio.presenter.ParkingChargeDetailPresenter;
import com.taobao.quatavio.activity.ParkingVehicleManagerActivity_;
import com.taobao.quatavio.presenter.ParkingChargeDetailPresenterImpl;
import com.taobao.quatavio.presenter.ParkingChargeDetailView;
import com.taobao.quatavio.tlog.ParkingLog;
import com.taobao.shoppingstreets.ui.recyvlerview.VerticalDividerItemDecoration;
import com.taobao.shoppingstreets.ui.view.H5OnClickListener;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.shoppingstreets.ui.view.viewpager.ImagePagerAdapter;
import com.taobao.quatavio.util.AnniCommonUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.IndoorMapScale;
import com.taobao.quatavio.utils.IndoorScreenShot;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ParkingUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.GaodeUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.view.FloorSelectDialog;
import com.taobao.quatavio.view.InputCarNoAndFindCarDialog;
import com.taobao.quatavio.view.InputCarParkingSpaceAndFindCarDialog;
import com.taobao.quatavio.view.MiaoIndoorMapView;
import com.taobao.quatavio.view.ParkingFor365View;
import com.taobao.quatavio.view.ProvinceSelectDialog;
import com.taobao.quatavio.view.SwitchButton;
import com.taobao.shoppingstreets.view.WrapContentLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.ParkActivity;
import com.taobao.quatavio.activity.ParkingAddMemberActivity;
import com.taobao.quatavio.activity.ParkingAnchorOfCarActivity;
import com.taobao.quatavio.activity.ParkingChargeRuleActivity;
import com.taobao.quatavio.activity.ParkingCouponSelActivity_;
import com.taobao.quatavio.activity.ParkingScanReceiptActivity;

/**
 * The activity is also its own map callback, overlay manager, presenter view and floor/bubble
 * controller. The map view, the find-car overlay and the presenter therefore all call straight
 * back into the methods below, and they share this instance's fields.
 */
public class ParkingNewMainActivity extends ScrollActivity implements IndoorCallBack,
        IndoorOverLayerBase.ManualOverlayer, ParkingChargeDetailView,
        IndoorMapInterfaces.PoiBubble, IndoorMapInterfaces.SwitchFloor {

    private static final String TAG = "ParkingNewMainActivity";
    /**
     * Intent extra read as a long in processExtraData. When it is absent, mallId stays 0: the
     * member sign-up navigation is then skipped, and 0 is still sent with every request and
     * tracking event.
     */
    public static final String MALL_ID = "mallId";

    /**
     * Intent extra that holds the building id of the indoor map. Only a non-empty value creates
     * the indoor data manager, and only then does onSurfaceCreated request map data.
     */
    public static final String GD_MALL_ID = "gdMallId";

    /**
     * Values of model.carParkingState. NEED_CHARGE and NEED_MORE_CHARGE make the payment button
     * active. NO_FOUND selects the "car not entered" find-car views and greys out receipt scanning
     * and the member-card add link.
     */
    private static final int PARKING_STATE_NEED_CHARGE = 1;
    private static final int PARKING_STATE_FREE_LEAVING = 2;
    private static final int PARKING_STATE_NEED_MORE_CHARGE = 3;
    private static final int PARKING_STATE_FREE_CHARGE = 4;
    private static final int PARKING_STATE_NO_FOUND = 0;
    /**
     * Flipped by each tap on the total-slots header. It decides whether the next tap collapses or
     * expands the per-region list.
     */
    private boolean isEmptySlotsExpand = false;
    /**
     * Shared with emptySlotAdapter, so it is cleared and refilled in place rather than replaced. A
     * new list object would leave the adapter showing the rows of an older response.
     */
    private List<ParkingGetParkingChargeDetailService.NoticeVO> emptySlotsInfo = new ArrayList<>();

    /**
     * Follows the same in-place rule for carInfoAdapter. It is also changed locally by
     * manageCarSuccess and by the UnBindCarEvent handler between server refreshes, and findCarLoc
     * searches it.
     */
    private List<ParkingGetParkingChargeDetailService.CarItem> carInfo = new ArrayList<>();
    /**
     * Screen bounds of the find-car overlay as its location listener last reported them. The map's
     * touch listener passes only touches inside this rectangle to the gesture detector; while the
     * rectangle is still empty, no touch is inside it.
     */
    private RectF overLayerRect = new RectF();
    long mallId;
    String gdMallId;
    BaseTopBarBusiness tBarBusiness;
    TextView totalEmptySlotsTv;
    ImageView arrowIcon;
    RecyclerView regionEmptySlotsView;
    LinearLayout regionEmptySlotsLl;
    LinearLayout totalEmptySlotsLl;
    private ParkingEmptySlotRecyclerAdapter emptySlotAdapter;
    //findCar dafault
    LinearLayout bindAndFindCarLl;
    /**
     * Horizontal list of bound cars. A tap on a card refetches the charge detail for that plate.
     */
    RecyclerView bindedCarInfoView;
    RelativeLayout noBindedCarLl;
    TextView addCarIcon;
    private ParkingBindedCarRecyclerAdapter carInfoAdapter;
    LinearLayout loadFailedLl;
    ScrollView mainPage;

    FrameLayout findCarLl;
    LinearLayout indoorMapViewImg;
    RelativeLayout mapImgFl;

    RelativeLayout indoorMapViewRl;
    MiaoIndoorMapView indoorMapView;
    LinearLayout locationIconLl;
    LinearLayout locationCarLl;
    ImageView locationCarIcon;
    TextView locationCarOpeTv;
    TextView locationInfoTv;
    LinearLayout locationOperaLl;
    private IndoorDataManagerEx mIndoorDataManager;
    private IndoorBuilding mIndoorBuilding;
    private IndoorMapScale mIndoorMapScale;
    /**
     * Floor currently shown. refreshOverlayers redraws only when it is asked for this floor, and
     * pinCarLocationOnMap sets it after switching.
     */
    private int mCurrentFloor;
    /**
     * Set in onMapLoadingEnd. Until then switchFloor does nothing and updateFindCarModule returns
     * early.
     */
    private boolean mIndoorDataLoaded = false;
    /**
     * False until the first switchFloor. This forces the first switch even when the requested
     * floor equals mCurrentFloor's starting value of 0.
     */
    protected boolean mFloorInitial = false;
    private IndoorFindCarOverLayer mPoiBubbleOverlayer;
    private String currentCarLocationGdId = null;
    /**
     * Set by the first successful charge-detail response. Together with mIndoorDataLoaded it gates
     * updateFindCarModule, so whichever of the two arrives last is the one that draws the find-car
     * section.
     */
    private boolean hasRequestMtopSuccess = false;
    private boolean isFirstPinCarOnMap = true;

    /**
     * Registered overlays. After each clear of the map, showOverLayers re-adds the ones that are
     * showing on the current floor.
     */
    private List<IndoorOverLayerBase> mOverLayers = new ArrayList<>();
    /**
     * Resolved once in getHighlightColor. These colours are used for spans and text in notices,
     * slot counts and discount rows.
     */
    private int highlightRed;
    private int highlightBlue;
    private int highlightBlack;
    private int highlightGreen;
    private int lightGray;

    // 停车缴费部分
    LinearLayout memAndCouponLl;
    /**
     * Shown instead of the discount rows when the response reports a member-system error.
     */
    LinearLayout memberSysErrLl;
    LinearLayout memAndParkingCouponLl;
    LinearLayout memAndShoppingCodeLl;
    TextView couponInfo;
    TextView memberBenefitsTv;
    TextView addOrScanReceiptTv;
    ImageView scanImg;
    LinearLayout scanShoppingReceiptLl;

    LinearLayout notOpenMemberLl;
    LinearLayout parkingTimeAndChargeLl;
    RelativeLayout parkingTimeLl;
    TextView timeTopNoticeTv;
    TextView timeSubNoticeTv;
    TextView topNoticeTv;
    TextView subNoticeTv;
    Button paymentBtn;
    View dividerLine;
    ParkingFor365View parkingFor365View;
    /**
     * Member identifier sent with every refresh and payment. It is set to the phone number
     * returned by the add-member screen and cleared by the close icon on the member-card row.
     */
    private String memberId;
    /**
     * Comma-separated list of selected coupon or shopping-code ids. In member mode every response
     * overwrites it from model.checkedInstances. Otherwise it comes from the coupon or
     * shopping-code screens. It is cleared after a receipt is added, after a code row's close icon
     * is tapped and after a payment succeeds.
     */
    private String vochers;
    private boolean hasBindCar;
    private boolean hasBindMember;
    /**
     * Holds one of the DiscountStrategy_* values and is sent with each request to say what
     * triggered it. A car tap or a receipt add uses System, the member switch uses Member, coupon
     * selection uses Quan and the minute timer uses Timeout. It is not reset after a request, so
     * the next onResume repeats the last value.
     */
    private byte discountStrategy = 0;

    private boolean isSupportMember;
    private boolean isMemberSysError;
    private boolean memberChecked;
    /**
     * Copied from the response and sent back with the next request. Amounts are in hundredths:
     * tracking divides by 100, so 2350 is recorded as 23.5.
     */
    private long totalFee;
    private ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model;
    /**
     * Feature flags from the response. supportMap shows the find-car section at all, supportNavi
     * lets taps on the overlay through, and the two location flags choose between the video and
     * pin variants. The location flags keep their old value when the response leaves them null.
     */
    boolean supportMap, supportNavi, supportViedoParkLocation, supportPinParkLocation,supportMulitShoppingCode;
    /**
     * Copy of model.carParkingState, compared against the PARKING_STATE_* values by the find-car
     * and receipt code.
     */
    private int carParkingState;

    // banner部分
    RelativeLayout bannerLl;
    AutoScrollViewPager bannerViewPager;
    CirclePageIndicator indicator;
    View dividerLine1;
    /**
     * Rebuilt from each response, and holds at most the single banner that a response carries.
     */
    private List<ParkingGetParkingChargeDetailService.Banner> bannerList = new ArrayList<>();

    private LinearLayout findCarLlInPop;
    private LinearLayout findCarByParkingSpaceLlInPop;
    ImageView findcarParkingSpaceArrowTv;
    TextView fincarParkingSpaceHintTv;

    /**
     * Car number used for every refresh and payment. It is set from the response's selectedCarNo
     * or its first car, and by onResultManageCar after car management.
     */
    private String currentClickedCarNo;
    /**
     * Passed as a Serializable to the add-member and shopping-code screens and replaced by the
     * copy they return. Later launches therefore carry those screens' edits as well as the mall id
     * set in onCreate.
     */
    private ParkChargeParam parkChargeParam = new ParkChargeParam();

    // 优惠类型
    public static final int DISCOUNT_TYPE_MIAOJIE_QUAN = 1;
    /**
     * Discount types found in parkingDiscountDetailVOList. Member mode draws only MIAOJIE_MEMBER
     * and MIAOJIE_QUAN rows. The other mode draws only MEMBER_CARD and SHOPPING_CODE rows. Any
     * other type is skipped by both row builders.
     */
    public static final int DISCOUNT_TYPE_OFFLINE_QUAN = 2;
    public static final int DISCOUNT_TYPE_MIAOJIE_MEMBER = 3;
    public static final int DISCOUNT_TYPE_ZHEKOU_QUAN = 4;
    public static final int DISCOUNT_TYPE_ZHEKOU_CARD = 5;
    public static final int DISCOUNT_TYPE_MEMBER_CARD = 6;
    public static final int DISCOUNT_TYPE_SHOPPING_CODE = 7;
    public static final int DISCOUNT_TYPE_MIAOJIE_ACTIVITY = 8;

    // 折扣策略
    public static final int DiscountStrategy_System = 0;
    /**
     * Values for discountStrategy; each one is sent unchanged in the request.
     */
    public static final int DiscountStrategy_Member = 1;
    public static final int DiscountStrategy_Quan = 2;
    public static final int DiscountStrategy_Timeout = 3;

    // 购物小票
    TextView hasAddedReceiptCountTv;
    /**
     * QR codes accepted while this activity lives. A code already in the list causes no second
     * refresh and is not counted twice in the "已添N张" label.
     */
    private List<String> receiptList = new ArrayList<>();
    /**
     * Counts minute ticks since the last onPause reset it. The receiver refreshes on every even
     * count.
     */
    private int timeStamp = 0;
    /**
     * Built in onCreate and registered in onResume, so the receiver runs only while the activity
     * is in the foreground.
     */
    private IntentFilter filter;

    // 每两分钟按超时策略刷新一次缴费信息
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends ACTION_TIME_TICK to registered receivers once a minute. The modulo
            // lets ticks 2, 4, 6 and so on refresh, so the first timed refresh comes about two
            // minutes after resume.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                timeStamp++;
                if (timeStamp % 2 == 0) {
                    discountStrategy = DiscountStrategy_Timeout;
                    presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy,
                            memberChecked, memberId, vochers, totalFee);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the launching intent before processExtraData reads its extras.
        NavUrls.handleParkingIntent(getIntent());
        processExtraData();
        // parkChargeParam needs the mall id before any child screen receives it.
        parkChargeParam.mallId = mallId;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        getHighlightColor();
        // Without a building id no data manager is created. initView then skips the map data
        // callback and onSurfaceCreated never requests data, so the find-car section is never
        // drawn.
        if (!TextUtils.isEmpty(gdMallId)) {
            mIndoorDataManager = IndoorDataManagerEx.CreateDataManager(gdMallId, mallId);
            mIndoorBuilding = mIndoorDataManager.getCurrentBuilding();
        }
    }

    /**
     * The colours are read once here rather than on every refresh.
     */
    private void getHighlightColor() {
        highlightRed = getResources().getColor(R.color.parking_common_highlight_color);
        highlightBlue = getResources().getColor(R.color.parking_common_highlight_blue);
        highlightBlack = getResources().getColor(R.color.parking_common_text_color);
        highlightGreen = getResources().getColor(R.color.parking_green);
        lightGray = getResources().getColor(R.color.parking_textlight_color);
    }

    /**
     * True while the cover popup is on screen. onWindowFocusChanged skips the guide during that
     * time, and the cover's dismiss listener clears the flag and tries the guide again.
     */
    private boolean isCoverShowed = false;

    /**
     * Missing extras leave mallId at 0 and gdMallId null.
     */
    private void processExtraData() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            if (bd.containsKey(MALL_ID)) {
                mallId = (long) bd.getLong(MALL_ID);
            }

            if (bd.containsKey(GD_MALL_ID)) {
                gdMallId = (String) bd.getString(GD_MALL_ID);
            }
        }
    }

    /**
     * The add-car guide points at the bound-car area. It is tried only when that area is visible
     * and the cover popup is not showing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && bindAndFindCarLl.getVisibility() == View.VISIBLE && !isCoverShowed) {
            showGuideIfNeed();
        }
    }

    /**
     * Wiring order matters. The top bar builds its popup before the right button's listener reads
     * it, dialogs exist before any click can open them, and the presenter is created last. The
     * presenter field itself is filled only through setPresenter.
     */
    void initView() {
        initTopBar();
        initDialog();

        // Horizontal list of per-region slot notices backed by emptySlotsInfo.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        regionEmptySlotsView.setLayoutManager(layoutManager);
        emptySlotAdapter = new ParkingEmptySlotRecyclerAdapter(this, emptySlotsInfo);
        regionEmptySlotsView.setAdapter(emptySlotAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bindedCarInfoView.setLayoutManager(linearLayoutManager);
        // Divider between bound-car cards: 0.5dp wide and inset 13dp at both ends.
        bindedCarInfoView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .colorResId(R.color.parking_divider_color)
                .size(UIUtils.dip2px(ParkingNewMainActivity.this, 0.5f))
                .margin(UIUtils.dip2px(ParkingNewMainActivity.this, 13f),
                        UIUtils.dip2px(ParkingNewMainActivity.this, 13f))
                .build());
        // A tap on a car requests that car's charge detail with the System strategy.
        // currentClickedCarNo changes only when the response returns selectedCarNo.
        carInfoAdapter = new ParkingBindedCarRecyclerAdapter(this, carInfo);
        carInfoAdapter
                .setOnItemClickListener(new ParkingBindedCarRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String carNo) {
                        // 根据点击车牌号查询停车缴费
                        discountStrategy = DiscountStrategy_System;
                        presenter.getParkingChargeDetail(mallId, carNo, discountStrategy,
                                memberChecked, memberId, vochers, totalFee);

                        Properties properties = getCommonProperties();
                        properties.put("carId", "" + carNo);
                        sendUserTrack("CarSelect", properties);
                    }
                });

        bindedCarInfoView.setAdapter(carInfoAdapter);

        // The detector receives events only through the map's touch listener below.
        final GestureDetector gestureDetector = new GestureDetector(this, myGestureListener);
        // Returning true consumes every touch, so the embedded map is never panned or zoomed by
        // hand. Only touches inside overLayerRect reach the gesture detector, and only when
        // navigation is supported.
        indoorMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (supportNavi && overLayerRect.contains(event.getX(), event.getY())) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        // Scale helper bound to the map view and the data manager. switchFloor calls
        // afterSwitchFloor on it after each floor change.
        mIndoorMapScale = new IndoorMapScale();
        mIndoorMapScale.initial(indoorMapView, mIndoorDataManager);

        indoorMapView.setSearchPoiId(gdMallId);

        indoorMapView.setIndoorCallBack(this);

        // Map loading progress. The dialog opens when loading starts. A result of 1 continues into
        // onMapLoadingEnd; any other value logs, shows a toast and closes the screen.
        if(mIndoorDataManager != null) {
            mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
                @Override
                public void onStarting() {
                    showProgressDialog(getString(R.string.indoor_data_loading));
                }

                @Override
                public void onEnd(int nResult) {
                    dismissProgressDialog();
                    if (nResult == 1) {
                        onMapLoadingEnd();
                    } else {
                        ParkingLog.log("ParkingNewMain，停车缴费，地图下载失败");
                        ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                        finish();
                    }
                }
            });
        }

        // Overlay that draws the car bubble. Its listener keeps overLayerRect in step with where
        // the overlay was last drawn.
        mPoiBubbleOverlayer = new IndoorFindCarOverLayer(this, indoorMapView);
        mPoiBubbleOverlayer.setLocationListener(new IndoorFindCarOverLayer.OverLayerLocationListener() {
            @Override
            public void onLocation(float l, float t, float w, float h) {
                overLayerRect.left = l;
                overLayerRect.top = t;
                overLayerRect.right = w;
                overLayerRect.bottom = h;
            }
        });
        // Registering redraws the current floor. The overlay itself appears only once popPoiBubble
        // marks it as showing on that floor.
        addOverlayer(mPoiBubbleOverlayer);

        // Takes snapshots of the map. showPoiBubbleOnMap posts the resulting bitmap through
        // handler.
        indoorScreenShot = new IndoorScreenShot(indoorMapView);

        // The presenter is created here and is reached afterwards only through the presenter
        // field.
        new ParkingChargeDetailPresenterImpl(this);
    }

    private IndoorScreenShot indoorScreenShot;

    /**
     * onDown must return true; otherwise the detector drops the rest of the gesture and never
     * reports a confirmed single tap.
     */
    private GestureDetector.SimpleOnGestureListener myGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown: " + e.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            onOverLayerSingTap();
            Properties properties = getCommonProperties();
            properties.put("carId", ""+currentClickedCarNo);
            ParkingGetParkingChargeDetailService.ParkedLocationInfo parkedLocationInfo = null;
            parkedLocationInfo = model.parkedLocationInfo;
            if (parkedLocationInfo != null){
                properties.put("spotId", ""+parkedLocationInfo.gdId);
                properties.put("location",""+parkedLocationInfo.location);
            }
            sendUserTrack("CarFind", properties);
            return false;
        }
    };

    /**
     * Both location modes open the same anchor screen. With neither flag set, the tap does
     * nothing.
     */
    private void onOverLayerSingTap() {

        if (supportViedoParkLocation){
            goToAnchorCar();
        } else if (supportPinParkLocation){
            goToAnchorCar();
        }
    }

    /**
     * Reads the parked spot from the latest response's parkedLocationInfo. It sends the spot's map
     * id, location text and car number, plus both mall ids, to ParkingAnchorOfCarActivity.
     */
    private void goToAnchorCar() {
        ParkingGetParkingChargeDetailService.ParkedLocationInfo parkedLocationInfo = null;
        parkedLocationInfo = model.parkedLocationInfo;

        String gdId = "";
        String location = "";
        String carNumber = "";

        gdId = parkedLocationInfo.gdId;
        location = parkedLocationInfo.location;
        carNumber = parkedLocationInfo.carNo;

        Bundle bundle = new Bundle();
        bundle.putLong("INDOOR_ALI_MALL_ID", mallId);
        bundle.putString("INDOOR_GAODE_MALL_ID", gdMallId);
        bundle.putString("GAODE_STORE_ID_KEY", gdId);
        bundle.putString("CAR_LOCATION", location);
        bundle.putString("CAR_NUMBER", carNumber);
        Intent intent = new Intent(this, ParkingAnchorOfCarActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Fits the current floor into the view with 40dp of total margin. If the view has no size yet,
     * scaling is skipped but the map is still redrawn. If the floor is missing, it shows a toast
     * and returns before the find-car section is drawn.
     */
    private void onMapLoadingEnd() {
        mIndoorDataLoaded = true;
        indoorMapView.fromCacheLoadData(mIndoorDataManager, false);
        int nWidth = indoorMapView.getWidth();
        int nHeight = indoorMapView.getHeight();
        if (nWidth > 0 && nHeight > 0) {
            int nMargin = UIUtils.dip2px(this, 40);
            IndoorFloor indoorFloor = mIndoorDataManager.getCurrentFloor();
            if (indoorFloor != null) {
                float fScale = GaodeUtils.getScale(indoorFloor.mMinBoundRect.width(),
                        indoorFloor.mMinBoundRect.height(), nWidth - nMargin, nHeight - nMargin);
                indoorMapView.setMapScale(fScale);
            } else {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }
        }
        indoorMapView.refreshIndoorMap();
        updateFindCarModule(model);
    }

    /**
     * The popup has to exist before the right button listener below can show it.
     */
    private void initTopBar() {
        tBarBusiness.setTopBarItemVisible(true,false,false,false,true);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_more);
        tBarBusiness.setTitle(getString(R.string.parking_main_topBar_tittle));
        initPopupWindow();
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup rows are re-evaluated on each opening. Find-by-plate follows the
                // latest response's video flag and keeps its state before any response.
                // Find-by-space is offered only for the single mall id written here.
                if (!popupWindow.isShowing()) {
                    if (model != null){
                        findCarLlInPop.setVisibility(model.supportViedoParkLocation?View.VISIBLE:View.GONE);
                    }
                    findCarByParkingSpaceLlInPop.setVisibility(mallId == 67576419L?View.VISIBLE:View.GONE);

                    // Moves the popup 65dp left of and 9dp above its default drop-down spot under
                    // the right button.
                    int yMargin = UIUtils.dip2px(ParkingNewMainActivity.this,9);
                    int xMargin = UIUtils.dip2px(ParkingNewMainActivity.this,65);
                    popupWindow.showAsDropDown(tBarBusiness.rView.getRightBtn(), -xMargin, -yMargin);

                    Properties properties = getCommonProperties();
                    sendUserTrack("More", properties);
                }
            }
        });
    }

    private PopupWindow popupWindow;

    /**
     * Builds the top-bar menu once. Each row opens its screen or dialog and records a tracking
     * event.
     */
    private void initPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.parking_topbar_popup_window, null, false);
        LinearLayout parkingRuleLl = (LinearLayout) contentView.findViewById(R.id.parking_rule_layout);
        LinearLayout manageCarsLl = (LinearLayout) contentView.findViewById(R.id.manage_car_layout);
        findCarLlInPop = (LinearLayout) contentView.findViewById(R.id.find_car_layout);
        findCarByParkingSpaceLlInPop = (LinearLayout) contentView.findViewById(R.id.find_car_parking_space_layout);
        parkingRuleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkingNewMainActivity.this, ParkingChargeRuleActivity.class);
                intent.putExtra("mall_id", mallId);
                startActivity(intent);

                Properties properties = getCommonProperties();
                sendUserTrack("MoreParkRule", properties);
            }
        });

        manageCarsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result returns through REQ_CODE_MANAGECAR to onResultManageCar.
                ParkingVehicleManagerActivity_.intent(ParkingNewMainActivity.this).mallId(mallId).startForResult(REQ_CODE_MANAGECAR);

                Properties properties = getCommonProperties();
                sendUserTrack("MoreCarManage", properties);
            }
        });

        findCarLlInPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!findCarDialog.isShowing()) {
                    findCarDialog.show();
                }

                Properties properties = getCommonProperties();
                sendUserTrack("MoreCarFindById", properties);
            }
        });

        findCarByParkingSpaceLlInPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!findCarByParkingSpaceDialog.isShowing()) {
                    findCarByParkingSpaceDialog.show();
                }

                Properties properties = getCommonProperties();
                sendUserTrack("MoreCarFindBySpotId", properties);
            }
        });
        
        // The popup is 100dp wide. A background drawable is set so that outside touches can
        // dismiss it on older platform versions.
        int width = UIUtils.dip2px(this, 100);
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    private InputCarNoAndFindCarDialog findCarDialog;
    private InputCarParkingSpaceAndFindCarDialog findCarByParkingSpaceDialog;

    private NoticeDialog bindTooMuchCarDialog;
    private NoticeDialog openMemberDialog;

    /**
     * Builds all reusable dialogs. In every dialog callback here, index 0 is the first (cancel)
     * button and index 1 is the second.
     */
    private void initDialog() {
        bindTooMuchCarDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        ParkingVehicleManagerActivity_.intent(ParkingNewMainActivity.this).mallId(mallId).startForResult(REQ_CODE_MANAGECAR);
                        break;
                    default:
                        break;
                }
            }
        });
        (bindTooMuchCarDialog.getNoticeText()).setGravity(Gravity.CENTER_HORIZONTAL);
        // Shown when the 3-car limit is reached. Its second button opens car management.
        bindTooMuchCarDialog.setNotice(null, "最多添加3辆车哦\n进入管理车辆先解绑其他车");
        bindTooMuchCarDialog.addNoticeButton("取消");
        bindTooMuchCarDialog.addNoticeButton("管理车辆");
        bindTooMuchCarDialog.getButton(1).setTextColor(this.getResources().getColor(R.color.parking_common_highlight_blue));
        // Prompt before paying without membership. Button 0 pays anyway with the current discount
        // state. Button 1 opens the member sign-up page, whose url is the configured prefix
        // followed by the mall id, and returns through REQ_CODE_OPENMEMBER.
        openMemberDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                Properties properties = getCommonProperties();
                switch (index) {
                    case 0:
                        //去缴费
                        presenter.pay4Parking(String.valueOf(mallId),currentClickedCarNo,memberChecked,isUseVoches(),vochers,memberId,model.actualFee);

                        properties.put("carId", ""+currentClickedCarNo);
                        properties.put("fee",""+model.totalFee/100.0);
                        properties.put("carParkingState",""+model.carParkingState);
                        sendUserTrack("ParkFeeGoContinue", properties);
                        break;
                    case 1:
                        if (mallId != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("MALLID", mallId);
                            bundle.putBoolean("SHOWFIND", true);
                            NavUtil.startWithUrlForResult(ParkingNewMainActivity.this,
                                    CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId,
                                    REQ_CODE_OPENMEMBER);
                        }

                        properties.put("carId", ""+currentClickedCarNo);
                        properties.put("fee",""+model.totalFee/100.0);
                        properties.put("carParkingState",""+model.carParkingState);
                        sendUserTrack("ParkFeeGoMbrCardGet", properties);
                        break;
                    default:
                        break;
                }
            }
        });
        (openMemberDialog.getNoticeText()).setGravity(Gravity.CENTER_HORIZONTAL);
        openMemberDialog.setNotice(null, "您未开通会员，无法享受\n停车费减免哦");
        openMemberDialog.addNoticeButton("继续缴费");
        openMemberDialog.addNoticeButton("1分钟开通");
        openMemberDialog.getButton(1).setTextColor(this.getResources().getColor(R.color.red));

        // Plate-number search. Button 1 requests the parked location for the typed plate; the
        // answer arrives in getParkedLocationSuccess or getParkedLocationFailed. The extra
        // listener opens the province picker for the plate prefix.
        findCarDialog = new InputCarNoAndFindCarDialog(this, new InputCarNoAndFindCarDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        //请求找车，获取停车位置
                        String carNumber = findCarDialog.getCarNumber();
                        presenter.getParkedLocation(mallId,carNumber);
                        break;
                    default:
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvinceSelDialog(findCarDialog);
            }
        });

        findCarDialog.setDialogItemVisible(true);
        findCarDialog.setNoticeButtonText(getResources().getString(R.string.parking_cancel),
                getResources().getString(R.string.parking_findCar));

        // Parking-space search. The floor label "楼层" means no floor was chosen, so every floor
        // with parking is searched. One hit opens the anchor screen at once, several hits show a
        // chooser, and no hit shows a toast and tracks a failure.
        findCarByParkingSpaceDialog = new InputCarParkingSpaceAndFindCarDialog(this,
                new InputCarParkingSpaceAndFindCarDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View view, int index) {
                        ArrayList<String> list = new ArrayList<>();
                        switch (index) {
                            case 1:
                                String floor = findCarByParkingSpaceDialog.getFloorName();
                                String parkingSpaceNumber = findCarByParkingSpaceDialog
                                        .getParkingNumber();
                                // Read again each time because the building becomes available only
                                // once map data has loaded. Without it the search stops with a
                                // toast.
                                mIndoorBuilding = mIndoorDataManager.getCurrentBuilding();
                                if (mIndoorBuilding == null){
                                    toast("无法获取楼层信息");
                                    return;
                                }

                                if (floor.equals("楼层")){
                                    // 全部楼层
                                    ArrayList<String> floorNameArrayContainPark = mIndoorBuilding.getFloorNameArrayContainPark();
                                    ArrayList<TIndoorObject> resultList = mIndoorBuilding.getParkingSpaceArrayByName(parkingSpaceNumber, floorNameArrayContainPark);
                                    // Kept so that a chooser row's position can be mapped back to
                                    // its object, since the chooser holds only display strings.
                                    mParkingSpaceResultList = resultList;
                                    if (resultList == null || resultList.size() == 0){
                                        ViewUtil.showToast(getString(R.string.parking_space_find_car_failed));

                                        Properties properties = getCommonProperties();
                                        properties.put("result", "fail");
                                        sendUserTrack("CarFindBySpotIdResult", properties);
                                        return;
                                    }
                                    for (int i = 0; i < resultList.size(); i++) {
                                        // Rows are built in resultList order, so list position i
                                        // matches resultList.get(i).
                                        list.add(String.format(resultList.get(i).mAddress + " " + resultList.get(i).mName));
                                    }
                                    if (list.size() == 1){
                                        goToAnchorCarByParkingSpace(resultList.get(0));
                                    } else {
                                        //弹框选择
                                        initParkingSpaceResultPopupWindow(list);
                                    }
                                } else {
                                    TIndoorObject tIndoorObject = mIndoorBuilding.getParkingSpaceObjectsByName(parkingSpaceNumber, floor);
                                    if (tIndoorObject == null){
                                        ViewUtil.showToast(getString(R.string.parking_space_find_car_failed));

                                        Properties properties = getCommonProperties();
                                        properties.put("result", "fail");
                                        sendUserTrack("CarFindBySpotIdResult", properties);
                                        return;
                                    } else {
                                        list.add(String.format(tIndoorObject.mAddress + " " + tIndoorObject.mName));
                                        goToAnchorCarByParkingSpace(tIndoorObject);
                                    }
                                }
                                break;
                            case 0:
                                break;
                        }
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFloorSelectDialog(findCarByParkingSpaceDialog);
            }
        });
        findCarByParkingSpaceDialog.setDialogItemVisible(true);
        // Starting label that means "all floors". showFloorSelectDialog writes the same label back
        // when option 0 is picked.
        findCarByParkingSpaceDialog.setFloorName("楼层");
        findCarByParkingSpaceDialog.setNoticeButtonText("取消", "去找车");

        // Bind-a-car dialog. Button 1 sends the plate to presenter.manageCar with operation 0, the
        // same value the UnBindCarEvent handler treats as adding. The outcome arrives in
        // manageCarSuccess or manageCarFailed.
        bindCarDialog = new InputCarNoAndFindCarDialog(this, new InputCarNoAndFindCarDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        String carNumber = bindCarDialog.getCarNumber();
                        presenter.manageCar(carNumber, (byte) 0);
                        break;
                    default:
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvinceSelDialog(bindCarDialog);
            }
        });

        bindCarDialog.setNoticeTitle(getString(R.string.parking_vehicle_manager_bind_car_notice_title));
        bindCarDialog.setNoticeButtonText(getString(R.string.parking_cancel),
                getString(R.string.parking_confirm));

    }

    ArrayList<TIndoorObject> mParkingSpaceResultList;
    PopupWindow parkingSpaceResultPopupWindow;

    /**
     * Chooser shown when several spaces match. It is 225dp by 150dp, centred and focusable, dims
     * the screen behind it, and its title gives the match count.
     */
    public void initParkingSpaceResultPopupWindow(ArrayList<String> dataList) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.parking_spcae_result_popup_window, null, false);

        int width = UIUtils.dip2px(this, 225);
        int height = UIUtils.dip2px(this, 150);
        parkingSpaceResultPopupWindow = new PopupWindow(contentView, width, height);
        parkingSpaceResultPopupWindow.setOutsideTouchable(true);
        parkingSpaceResultPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        parkingSpaceResultPopupWindow.setTouchable(true);
        TextView headerText = (TextView) contentView.findViewById(R.id.parking_space_result_popupwindow_title);
        ListView lv = (ListView) contentView.findViewById(R.id.parking_space_result_popupwindow_listview);
        headerText.setText(String.format("共找到%d个车位", dataList.size()));
        lv.setAdapter(new ParkingSpaceResultAdapter(dataList, this));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转。
                TIndoorObject clickedObject = mParkingSpaceResultList.get(position);

                goToAnchorCarByParkingSpace(clickedObject);
            }
        });
        parkingSpaceResultPopupWindow.setFocusable(true);
        parkingSpaceResultPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        View container = null;
        // From API 23 the popup's content view sits inside one more container. The window root
        // whose layout params carry the dim flags is therefore two parents up instead of one.
        if (Build.VERSION.SDK_INT > 22) {
            container = (View) parkingSpaceResultPopupWindow.getContentView().getParent().getParent();
        } else {
            container = (View) parkingSpaceResultPopupWindow.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Replaces the window flags with FLAG_DIM_BEHIND and dims the rest of the screen by 80%.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Opens the anchor screen for a space found on the map, using the space's map id and its name
     * as the location. Unlike the plate search it sends no car number. It then tracks the floor,
     * the space and a success.
     */
    private void goToAnchorCarByParkingSpace(TIndoorObject clickedObject) {
        String gdId = clickedObject.getStrFID();
        String parkingSpaceNumber = clickedObject.mName;

        Bundle bundle = new Bundle();
        bundle.putLong("INDOOR_ALI_MALL_ID", mallId);
        bundle.putString("INDOOR_GAODE_MALL_ID", gdMallId);
        bundle.putString("GAODE_STORE_ID_KEY", gdId);
        bundle.putString("CAR_LOCATION", parkingSpaceNumber);
        Intent intent = new Intent(ParkingNewMainActivity.this,
                ParkingAnchorOfCarActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);

        // Tracks the chosen space's floor address and name with a success result.
        Properties properties = getCommonProperties();
        properties.put("floorID", ""+clickedObject.mAddress);
        properties.put("spotID",""+clickedObject.mName);
        properties.put("result", "success");
        sendUserTrack("CarFindBySpotIdResult", properties);
    }

    private InputCarNoAndFindCarDialog bindCarDialog;

    /**
     * Order matters. The response is copied into fields first because the update methods below
     * read those fields (hasBindCar, supportMap, carParkingState and others) rather than only the
     * model. updateParamVochers runs before any discount row is drawn.
     */
    @Override
    public void getParkingChargeDetailSuccess(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        mainPage.setVisibility(View.VISIBLE);
        loadFailedLl.setVisibility(View.GONE);
        this.model = model;
        memberChecked = model.memberChecked;
        totalFee = model.totalFee;
        supportMap = model.supportParkingMap;
        supportNavi = model.supportParkingNav;
        hasBindCar = hasBindedCar(model);
        isSupportMember = model.useNewView;
        hasBindMember = model.bindMember;
        carParkingState = model.carParkingState;
        hasRequestMtopSuccess = true;
        isMemberSysError = model.memberSysError;

        if (model.parkingConfigVO != null && model.parkingConfigVO.supportMulitShoppingCode){
            supportMulitShoppingCode = true;
        } else {
            supportMulitShoppingCode = false;
        }
        // The Boolean flags in the response may be null; null leaves the previous value.
        if (model.supportViedoParkLocation != null) {
            supportViedoParkLocation = model.supportViedoParkLocation;
        }

        if (model.supportPinParkLocation != null) {
            supportPinParkLocation = model.supportPinParkLocation;
        }

        // Prefers the server's choice, then the first listed car. If there is neither, the old
        // selection is kept.
        if (model.selectedCarNo != null){
            currentClickedCarNo = model.selectedCarNo;
        } else if (model.carItemList != null && model.carItemList.size() > 0){
            currentClickedCarNo = model.carItemList.get(0).carNo;
        }

        updateParamVochers();
        updateEmptySlots(model);
        updateBindCarModule(model.carItemList);
        updateParkingFor365(model);
        updateFindCarModule(model);
        updateMemAndCouponModule(model);
        updatePaymentModule(model);
        updateBanner(model.banner);
        updateCover(model.cover);
    }

    /**
     * Replaces the whole page with the reload view. Its error text retries through
     * setClickListener.
     */
    @Override
    public void getParkingChargeDetailFailed() {
        mainPage.setVisibility(View.GONE);
        loadFailedLl.setVisibility(View.VISIBLE);
        ParkingLog.log("ParkingNewMain，停车缴费主页接口拉取失败");
    }

    /**
     * pay4Parking 成功
     */
    @Override
    public void pay4ParkingSuccess(long orderId) {

        // Opens the order result page in a web screen, adding the order id, mall id and display
        // amount as url parameters, then tracks the payment as a success.
        Intent intent = new Intent(ParkingNewMainActivity.this, H5CommonActivity.class);
        Map<String, String> params = new HashMap<>();
        params.put("__renderHtml", "1");
        params.put("__renderTitle", "交易结果");
        params.put("orderId", orderId + "");
        params.put("mallId", mallId + "");
        params.put("amount", model.actualFeeString);
        intent.putExtra("load_url_key",
                NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.CAR_ORDER_URL, null), params));
        startActivity(intent);

        Properties properties = getCommonProperties();
        properties.put("carId", ""+currentClickedCarNo);
        properties.put("fee",""+model.totalFee/100.0);
        properties.put("carParkingState",""+model.carParkingState);
        properties.put("result", "success");
        sendUserTrack("ParkFeeResult", properties);
    }

    /**
     * pay4Parking 被取消
     */
    @Override
    public void Pay4ParkingCanceled() {
    }

    /**
     * pay4Parking 失败
     */
    @Override
    public void pay4ParkingFailed(String errCode, String errMsg) {
        // Falls back to a fixed message when the server gives none, then tracks the error code and
        // logs the message.
        if (!TextUtils.isEmpty(errMsg)){
            toast(errMsg);
        } else {
            toast("获取支付信息失败");
        }

        Properties properties = getCommonProperties();
        properties.put("carId", ""+currentClickedCarNo);
        properties.put("fee",""+model.totalFee/100.0);
        properties.put("carParkingState",""+model.carParkingState);
        properties.put("result", "fail");
        properties.put("errcode",""+errCode);
        sendUserTrack("ParkFeeResult", properties);
        ParkingLog.log("ParkingNewMain，缴费失败，errMsg: " + errMsg);
    }

    /**
     * 获取找车信息成功
     */
    @Override
    public void getParkedLocationSuccess(ParkingLocationService.ParkingLocationResponseData model) {
        // Sends the found spot, plus the plate still held by findCarDialog, to the anchor screen.
        // The tracked carId is the screen's selected car, not the searched plate.
        Properties properties = getCommonProperties();
        properties.put("carId", ""+currentClickedCarNo);
        properties.put("result", "success");
        sendUserTrack("CarFindByIdResult", properties);
        String gdId = model.gdId;
        String location = model.location;
        Bundle bundle = new Bundle();
        bundle.putString("INDOOR_GAODE_MALL_ID", gdMallId);
        bundle.putString("GAODE_STORE_ID_KEY", gdId);
        bundle.putString("CAR_LOCATION", location);
        bundle.putString("CAR_NUMBER", findCarDialog.getCarNumber());

        Intent intent = new Intent(ParkingNewMainActivity.this,
                ParkingAnchorOfCarActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * 获取找车信息失败
     */
    @Override
    public void getParkedLocationFailed() {
        // Logs and shows a toast; the dialog keeps its input.
        Properties properties = getCommonProperties();
        properties.put("carId", ""+currentClickedCarNo);
        properties.put("result", "fail");
        sendUserTrack("CarFindByIdResult", properties);
        toast(getResources().getString(R.string.parking_findCar_failed));
        ParkingLog.log("ParkingNewMain，视频寻车失败，车牌号为：" + currentClickedCarNo);
    }

    /*
     * submitQRcodeSuccess 成功
     */
    @Override
    public void submitQRcodeSuccess(ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData model) {
        // Only a newly accepted code changes state: it drops vochers, refreshes with the System
        // strategy and adds the code to receiptList, whose size becomes the "已添N张" label. A code
        // that was refused or already added is only shown and tracked.
        ParkingUtils.showNotice(this, model);
        boolean isAddTicketSuccess = model.addTicketSuccess;
        String QRCode = model.QRCode;
        if (isAddTicketSuccess && !receiptList.contains(QRCode)){
            vochers = null;
            discountStrategy = DiscountStrategy_System;
            presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy,
                    memberChecked, memberId, vochers, totalFee);

            receiptList.add(QRCode);
            if (receiptList.size() > 0){
                hasAddedReceiptCountTv.setVisibility(View.VISIBLE);
                hasAddedReceiptCountTv.setText("已添"+receiptList.size()+"张");
            } else {
                hasAddedReceiptCountTv.setVisibility(View.GONE);
            }
        }

        Properties properties = getCommonProperties();
        properties.put("codeId", ""+model.QRCode);
        properties.put("result", "success");
        sendUserTrack("ReceiptAddResult", properties);
    }

    /*
     * submitQRcodeFailed 失败
     */
    @Override
    public void submitQRcodeFailed(String errMsg, String errorCode, String QRcode) {
        // Shows the server message when there is one, then tracks and logs the code that failed.
        if (!TextUtils.isEmpty(errMsg)) {
            toast(errMsg);
        } else {
            toast("");
        }

        Properties properties = getCommonProperties();
        properties.put("codeId", ""+QRcode);
        properties.put("result", "fail");
        properties.put("errcode",""+errorCode);
        sendUserTrack("ReceiptAddResult", properties);
        ParkingLog.log("ParkingNewMain，购物小票条形码失败，条形码为：" + QRcode);
    }


    /**
     * Rebuilds the slot summary: the total notice with its strong part in green, the region list
     * refilled from the response, and a new header listener. The header is clickable and shows its
     * arrow only when the response lists regions.
     */
    private void updateEmptySlots(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        setNoticeVoWithColor(model.slotRuleNoticeVO, totalEmptySlotsTv, highlightGreen);

        // The clear/addAll pair keeps the same list object that the adapter holds.
        if (emptySlotsInfo.size() > 0) {
            emptySlotsInfo.clear();
        }

        if (model.emptySlotNoticeVO != null) {
            emptySlotsInfo.addAll(model.emptySlotNoticeVO);
        }
        arrowIcon.setVisibility(emptySlotsInfo.size() > 0 ? View.VISIBLE : View.GONE);
        emptySlotAdapter.notifyDataSetChanged();

        totalEmptySlotsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmptySlotsExpand) {
                    // Expand and collapse animate regionEmptySlotsLl. The flag and the arrow image
                    // record which of the two ran last.
                    ParkingUtils.collapse(regionEmptySlotsLl, 20);
                    arrowIcon.setImageResource(R.drawable.arrow_down);
                    isEmptySlotsExpand = false;

                    Properties properties = getCommonProperties();
                    sendUserTrack("SpotsViewUp", properties);
                } else {
                    ParkingUtils.expand(regionEmptySlotsLl, 20);
                    arrowIcon.setImageResource(R.drawable.arrow_up);
                    isEmptySlotsExpand = true;

                    Properties properties = getCommonProperties();
                    sendUserTrack("SpotsViewDown", properties);
                }
            }
        });

        // With no regions the header stops responding and its arrow is hidden, whatever state the
        // flag was left in.
        if (emptySlotsInfo.size() == 0) {
            totalEmptySlotsLl.setClickable(false);
            arrowIcon.setVisibility(View.GONE);
        } else {
            totalEmptySlotsLl.setClickable(true);
            arrowIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows either the car list or the empty placeholder according to hasBindCar, refills carInfo
     * and marks the selected car's position. findCarLoc returns -1 when the selection is not in
     * the new list.
     */
    private void updateBindCarModule(List<ParkingGetParkingChargeDetailService.CarItem> carItemList) {
        if (!hasBindCar) {
            bindAndFindCarLl.setVisibility(View.GONE); //总车辆管理布局 绑定车跟找车
            noBindedCarLl.setVisibility(View.VISIBLE);
        } else {
            bindAndFindCarLl.setVisibility(View.VISIBLE);  //总车辆管理布局 绑定车跟找车
            noBindedCarLl.setVisibility(View.GONE);
        }

        // 更新车辆信息
        if (carInfo.size() > 0) {
            carInfo.clear();
        }

        if (carItemList != null) {
            carInfo.addAll(carItemList);
        }
        // Set before notifying, so the rebound rows already know which car to highlight.
        carInfoAdapter.setCurrentClickPos(findCarLoc(currentClickedCarNo));
        carInfoAdapter.notifyDataSetChanged();

        //更新加号/解绑 图标
        if (carItemList != null && carItemList.size() >= 3) {
            // With 3 or more cars the button reads "解绑", and setClickListener sends its taps to
            // car management instead of the bind dialog.
            addCarIcon.setText("解绑");
            addCarIcon.invalidate();
        } else {
            addCarIcon.setText("添加");
            addCarIcon.invalidate();
        }

    }

    /**
     * The extra section is shown only when the response carries ParkLockMapDO, and is bound with
     * the mall id.
     */
    private void updateParkingFor365(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        if (model.ParkLockMapDO != null){
            parkingFor365View.setVisibility(View.VISIBLE);
            parkingFor365View.bind(model.ParkLockMapDO, mallId);
        }else {
            parkingFor365View.setVisibility(View.GONE);
        }
    }

    /**
     * Called from both the response handler and onMapLoadingEnd, and acts only after both have
     * happened. If the car is not parked, video mode says so and pin mode offers marking the car.
     * If it is parked and the spot is known, either mode shows the live map. If the spot is
     * unknown, video mode shows the no-location view and pin mode offers marking. Without a
     * location mode or map support the section is hidden.
     */
    private void updateFindCarModule(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {

        if (!mIndoorDataLoaded || !hasRequestMtopSuccess) {
            return;
        }
        if (supportMap) {
            findCarLl.setVisibility(View.VISIBLE);
            //根据 停车缴费状态  和carList 展示不同的内容卡片。
            // 未入场状态
            if (carParkingState == PARKING_STATE_NO_FOUND){
                if (supportViedoParkLocation) {
                    onCarNotInView();
                } else if (supportPinParkLocation) {
                    onMarkCarLocationView();
                } else {
                    findCarLl.setVisibility(View.GONE);
                }
            } else {
                if (supportViedoParkLocation) {
                    if (model.parkedLocationInfo != null){
                        if (supportNavi){
                            onFindCarWithCarInfoView();
                        } else {
                            onFindCarWithCarInfoView();
                        }
                    } else {
                        onNoCarLocationInfoView();
                    }
                } else if (supportPinParkLocation) {
                    if (model.parkedLocationInfo != null){
                        onFindCarWithCarInfoView();
                    } else {
                        onMarkCarLocationView();
                    }
                } else {
                    findCarLl.setVisibility(View.GONE);
                }
            }
        } else {
            findCarLl.setVisibility(View.GONE);
        }
    }

    /**
     * Static placeholder for a parked car whose spot is unknown. For the single mall id written
     * below, it becomes a blue button that opens the space search; elsewhere it is a grey "无车位信息"
     * label.
     */
    private void onNoCarLocationInfoView() {
        indoorMapViewRl.setVisibility(View.GONE);
        mapImgFl.setVisibility(View.VISIBLE);
        locationIconLl.setVisibility(View.GONE);
        LinearLayout.LayoutParams operaLp = (LinearLayout.LayoutParams) locationOperaLl.getLayoutParams();
        operaLp.leftMargin = 0;
        operaLp.gravity = Gravity.CENTER;

        if (mallId != 67576419L){
            //有车无车位
            locationCarOpeTv.setText("无车位信息");
            locationCarOpeTv.setTextColor(getResources().getColor(R.color.parking_textlight_color));
            locationCarLl.setBackgroundResource(R.drawable.parking_location_white_no_corner_bg);

            locationCarLl.setGravity(Gravity.CENTER);
        } else {
            // 按车位编号找车
            findcarParkingSpaceArrowTv.setVisibility(View.VISIBLE);
            // These hint views are shown only in this branch; the other card variants hide them
            // again.
            fincarParkingSpaceHintTv.setVisibility(View.VISIBLE);
            locationCarOpeTv.setText("按车位编号找车");
            locationCarOpeTv.setTextColor(getResources().getColor(R.color.white));
            locationCarLl.setBackgroundResource(R.drawable.parking_location_blue_no_corner_bg);
            locationCarLl.setGravity(Gravity.CENTER);

            locationCarLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = getCommonProperties();
                    sendUserTrack("CarFindBySpotId", properties);

                    popupWindow.dismiss();
                    if (!findCarByParkingSpaceDialog.isShowing()) {
                        findCarByParkingSpaceDialog.show();
                    }
                }
            });
        }
        
    }

    /**
     * Grey "car not entered" label. The listener is cleared so that a handler left from an earlier
     * state cannot fire.
     */
    private void onCarNotInView() {
        indoorMapViewRl.setVisibility(View.GONE);
        mapImgFl.setVisibility(View.VISIBLE);
        locationIconLl.setVisibility(View.GONE);
        LinearLayout.LayoutParams operaLp = (LinearLayout.LayoutParams) locationOperaLl.getLayoutParams();
        operaLp.leftMargin = 0;
        operaLp.gravity = Gravity.CENTER;
        
        findcarParkingSpaceArrowTv.setVisibility(View.GONE);
        fincarParkingSpaceHintTv.setVisibility(View.GONE);
        locationCarOpeTv.setText("车辆未停入");
        locationCarOpeTv.setTextColor(getResources().getColor(R.color.parking_textlight_color));
        locationCarLl.setBackgroundResource(R.drawable.parking_location_white_no_corner_bg);
        locationCarLl.setGravity(Gravity.CENTER);
        
        locationCarLl.setOnClickListener(null);
    }

    /**
     * Blue "mark your car" button. It opens the pin screen with both mall ids and
     * FORCE_NO_PARKFEE_SERVICE set.
     */
    private void onMarkCarLocationView() {
        indoorMapViewRl.setVisibility(View.GONE);
        mapImgFl.setVisibility(View.VISIBLE);
        locationIconLl.setVisibility(View.VISIBLE);
        locationCarIcon.setImageDrawable(getResources().getDrawable(R.drawable.locate_small));
        LinearLayout.LayoutParams operaLp = (LinearLayout.LayoutParams) locationOperaLl.getLayoutParams();
        operaLp.leftMargin = 0;
        operaLp.gravity = Gravity.CENTER;
        
        findcarParkingSpaceArrowTv.setVisibility(View.GONE);
        fincarParkingSpaceHintTv.setVisibility(View.GONE);
        locationCarOpeTv.setText(getString(R.string.parking_click_pin_car));
        locationCarOpeTv.setTextColor(getResources().getColor(R.color.white));
        locationInfoTv.setVisibility(View.GONE);
        locationCarLl.setBackground(getResources().getDrawable(R.drawable.parking_location_blue_no_corner_bg));
        locationCarLl.setGravity(Gravity.CENTER_VERTICAL);

        locationCarLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonProperties();
                properties.put("cardId", "" + currentClickedCarNo);
                sendUserTrack("CarMark", properties);

                Intent intent = new Intent(ParkingNewMainActivity.this, ParkActivity.class);

                intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", gdMallId);
                intent.putExtra("FORCE_NO_PARKFEE_SERVICE", true);

                startActivity(intent);
            }
        });
    }

    /**
     * Shows the live map instead of the placeholder, hands the whole response to the overlay and
     * centres the map on the parked spot.
     */
    private void onFindCarWithCarInfoView() {
        indoorMapViewRl.setVisibility(View.VISIBLE);
        mapImgFl.setVisibility(View.GONE);
        mPoiBubbleOverlayer.updateOverLayer(model);
        pinCarLocationOnMap(model.parkedLocationInfo.gdId);
    }

    /**
     * The floor is the second "_"-separated part of the spot id, so an id such as "a_3_b" gives
     * floor 3. A missing or non-numeric part shows a toast and falls back to floor 1. The spot is
     * looked up only after the switch, and no bubble appears when it is not found.
     */
    private void pinCarLocationOnMap(String gdId) {
        int nFloor = 1;
        try {
            nFloor = Integer.valueOf(gdId.split("_")[1]).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            toast(this.getString(R.string.indoor_load_error_try));
        }
        switchFloor(nFloor, false);
        mCurrentFloor = nFloor;
        TIndoorObject tIndoorObject = indoorMapView.getObjectByFindId(gdId);
        if (tIndoorObject != null){
            showPoiBubbleOnMap(tIndoorObject, true);
        }
    }

    /**
     * Three layouts. A member-system error shows only the error row. Member mode shows the
     * discount rows when a member is bound (and a car is bound), or the join prompt otherwise.
     * Malls without member support show the member-card and shopping-code rows. couponInfo gets
     * bindMemberDesc in every case.
     */
    private void updateMemAndCouponModule(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        dividerLine.setVisibility(supportMap ? View.GONE : View.VISIBLE);

        List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> parkingDiscountDetailVOList = model.parkingDiscountDetailVOList;
        if (isSupportMember) {
            if (isMemberSysError){
                memberSysErrLl.setVisibility(View.VISIBLE);
                memAndCouponLl.setVisibility(View.GONE);
                notOpenMemberLl.setVisibility(View.GONE);
            } else {
                memberSysErrLl.setVisibility(View.GONE);
                memAndShoppingCodeLl.setVisibility(View.GONE);

                if (hasBindMember) {
                    memAndCouponLl.setVisibility(hasBindCar? View.VISIBLE : View.GONE);
                    memAndParkingCouponLl.setVisibility(View.VISIBLE);
                    notOpenMemberLl.setVisibility(View.GONE);

                    addOrScanReceiptTv.setText("扫描小票停车券");
                    addMemberDiscountInfo(parkingDiscountDetailVOList);
                } else {
                    memAndCouponLl.setVisibility(View.GONE);
                    notOpenMemberLl.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(model.bindMemberDesc)) {
                        memberBenefitsTv.setText(model.bindMemberDesc);
                    }

                    // With no bound car the banner gets no top margin and no divider. Otherwise it
                    // gets a divider and a 27dp top margin.
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) bannerLl.getLayoutParams();
                    if (hasBindCar == false){
                        dividerLine1.setVisibility(View.GONE);
                        llp.topMargin = 0;
                    } else {
                        dividerLine1.setVisibility(View.VISIBLE);
                        llp.topMargin = UIUtils.dip2px(this,27f);
                    }
                    bannerLl.setLayoutParams(llp);
                }
            }
        } else {
            memberSysErrLl.setVisibility(View.GONE);
            memAndCouponLl.setVisibility(hasBindCar? View.VISIBLE : View.GONE);
            memAndParkingCouponLl.setVisibility(View.GONE);
            memAndShoppingCodeLl.setVisibility(View.VISIBLE);
            notOpenMemberLl.setVisibility(View.GONE);

            addOrScanReceiptTv.setText("添加购物小票");
            addShoppingReceiptInfo(model);
        }
        couponInfo.setText(model.bindMemberDesc);
    }

    private boolean hasBindedCar(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        return model != null &&
                model.carItemList != null && model.carItemList.size() != 0;
    }

    /**
     * Rebuilds the member-mode rows from scratch each time. realCount counts only the types drawn
     * here, so a divider follows every drawn row except the last. For types [3, 7, 1], realCount
     * is 2: the member row gets a divider and the coupon row does not.
     */
    private void addMemberDiscountInfo(List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> list) {
        memAndParkingCouponLl.removeAllViews();
        if (list == null) {
            return;
        }
        int listSize = list.size();
        List<Integer> discountTypeList = new ArrayList<>();
        discountTypeList.add(DISCOUNT_TYPE_MIAOJIE_MEMBER);
        discountTypeList.add(DISCOUNT_TYPE_MIAOJIE_QUAN);
        int realCount = getRealDiscountItemCount(list, discountTypeList);

        LayoutInflater inflater = LayoutInflater.from(this);
        int index = 0;

        for (int i = 0; i < listSize; i++) {
            ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountDetail = list.get(i);

            View itemView = inflater.inflate(R.layout.parking_activity_discount_info_list_item,
                    memAndParkingCouponLl, false);
            TextView discountKindTv = (TextView) itemView.findViewById(R.id.discount_kind_tv);
            TextView discountValueTv = (TextView) itemView.findViewById(R.id.discount_value_tv);
            LinearLayout discountValueLl = (LinearLayout) itemView.findViewById(R.id.discount_icon_layout);

            int discountType = discountDetail.discountType;
            boolean isConfigOpen = false;

            switch (discountType) {
                case DISCOUNT_TYPE_MIAOJIE_MEMBER:
                    if (!TextUtils.isEmpty(discountDetail.discountName)){
                        discountKindTv.setText(discountDetail.discountName);
                    }

                    if (discountDetail.canUse) {
                        // A themed context styles the switch. The thumb margin is 2dp converted to
                        // pixels, and the back radius is widened by the same amount.
                        SwitchButton switchButton = new SwitchButton(new ContextThemeWrapper(this, R.style.SwitchButtonStyle));
                        float margin = 2 * getResources().getDisplayMetrics().density;
                        switchButton.setThumbMargin(margin, margin, margin, margin);
                        switchButton.setBackRadius(switchButton.getThumbRadius() + margin);
                        // The listener is detached while the initial state is set, so restoring
                        // memberChecked does not send a refresh by itself.
                        switchButton.setOnCheckedChangeListener(null);
                        switchButton.setCheckedImmediately(memberChecked);
                        switchButton.setEnabled(discountDetail.canUse);
                        // Toggling requests the charge detail again with the Member strategy and
                        // the new memberChecked value.
                        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                discountStrategy = DiscountStrategy_Member;
                                memberChecked = isChecked;
                                presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy,
                                        memberChecked, memberId, vochers, totalFee);

                                Properties properties = getCommonProperties();
                                properties.put("opened", "" + isChecked);
                                properties.put("level", "" + discountDetail.discountName);
                                sendUserTrack("ParkRightSwitch", properties);

                            }
                        });
                        switchButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        discountValueLl.addView(switchButton);
                        // The value text is highlighted only while the switch is on.
                        isConfigOpen = switchButton.isChecked();

                    } else {
                        // Membership that cannot be used gets no switch, and its value is shown in
                        // grey.
                        discountValueLl.setVisibility(View.GONE);
                    }
                    setDiscountValueWithEnableInfo(discountDetail, discountValueTv, highlightRed, isConfigOpen, lightGray);
                    memAndParkingCouponLl.addView(itemView);

                    if (index < (realCount -1)) {
                        addDividerLine(memAndParkingCouponLl);
                    }

                    index++;

                    break;
                case DISCOUNT_TYPE_MIAOJIE_QUAN:

                    if (!TextUtils.isEmpty(discountDetail.discountName)){
                        discountKindTv.setText(discountDetail.discountName);
                    }

                    // Coupon row: the value text, an arrow, and a tap that opens coupon selection
                    // with the current fee, member state, strategy and selected ids. The choice
                    // comes back through onResultCouponSel.
                    setDiscountValueInfo(discountDetail, discountValueTv, highlightRed);

                    ImageView arrow = new ImageView(this);
                    arrow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    arrow.setImageResource(R.drawable.miaocard_left_arrow);
                    discountValueLl.addView(arrow);
                    
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Properties properties = getCommonProperties();
                            sendUserTrack("ParkCouponSelect", properties);

                            //跳转到优惠券列表
                            ParkingCouponInfo[] allCoupons = null;
                            // The selection screen takes an array. It stays null when the response
                            // has no coupons.
                            if (model.allCoupons != null) {
                                allCoupons = new ParkingCouponInfo[model.allCoupons.size()];
                                allCoupons = model.allCoupons.toArray(allCoupons);
                            }

                            ParkingCouponSelActivity_.intent(ParkingNewMainActivity.this)
                                    .mallId(mallId)
                                    .carNo(currentClickedCarNo)
                                    .totalFee(totalFee)
                                    .memberDiscountFee(model.memberDiscountFee).memberDesc(model.bindMemberDesc)
                                    .memberChecked(memberChecked).discountStrategy(discountStrategy)
                                    .memberId(model.remeberedPhoneNumber)
                                    .allCoupons(allCoupons).checkedInstanceIds(vochers)
                                    .startForResult(REQ_CODE_COUPONSEL);
                        }
                    });
                    memAndParkingCouponLl.addView(itemView);

                    if (index < (realCount -1)) {
                        addDividerLine(memAndParkingCouponLl);
                    }

                    index++;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rows for malls without member support. Phone and card lookup together, or neither flag set,
     * leave the config at 3. The config is handed to the add-member screen.
     */
    private void addShoppingReceiptInfo(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        memAndShoppingCodeLl.removeAllViews();

        List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> list = model.parkingDiscountDetailVOList;
        if (list == null) {
            return;
        }

        boolean supportQueryMemberByPhoneNumber = false;
        boolean supportQueryMemberByCardId = false;
        if (model.parkingConfigVO != null){
            supportQueryMemberByPhoneNumber = model.parkingConfigVO.supportQueryMemberByPhoneNumber;
            supportQueryMemberByCardId = model.parkingConfigVO.supportQueryMemberByCardId;
        }

        // 3：手机号和卡号均可，2：仅手机号，1：仅卡号
        int memberAuthCardConfig = 3;
        if (supportQueryMemberByPhoneNumber && supportQueryMemberByCardId){
            memberAuthCardConfig = 3;
        } else if (supportQueryMemberByPhoneNumber && !supportQueryMemberByCardId){
            memberAuthCardConfig = 2;
        } else if (!supportQueryMemberByPhoneNumber && supportQueryMemberByCardId){
            memberAuthCardConfig = 1;
        }

        // Same divider counting as in addMemberDiscountInfo, over the member-card and
        // shopping-code types.
        int listSize = list.size();
        List<Integer> discountTypeList = new ArrayList<>();
        discountTypeList.add(DISCOUNT_TYPE_MEMBER_CARD);
        discountTypeList.add(DISCOUNT_TYPE_SHOPPING_CODE);
        int realCount = getRealDiscountItemCount(list, discountTypeList);

        LayoutInflater inflater = LayoutInflater.from(this);
        int index = 0;

        for (int i = 0; i < listSize; i++) {
            ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountDetail = list.get(i);
            View itemView = inflater.inflate(R.layout.parking_activity_discount_info_list_item,
                    memAndParkingCouponLl, false);
            TextView discountKindTv = (TextView) itemView.findViewById(R.id.discount_kind_tv);
            TextView discountValueTv = (TextView) itemView.findViewById(R.id.discount_value_tv);
            LinearLayout discountValueLl = (LinearLayout) itemView.findViewById(R.id.discount_icon_layout);
            
            int discountType = discountDetail.discountType;
            String discountValueStr = discountDetail.discountValueStr;
            switch (discountType) {
                case DISCOUNT_TYPE_SHOPPING_CODE:
                    if (!TextUtils.isEmpty(discountDetail.discountName)){
                        discountKindTv.setText(discountDetail.discountName);
                    }

                    // An applied code shows its value next to a 15dp close icon; tapping it clears
                    // vochers and refreshes with the current strategy. When no code is applied,
                    // the value area is hidden.
                    if (!TextUtils.isEmpty(discountValueStr)) {
                        setDiscountValueInfo(discountDetail, discountValueTv, highlightRed);
                        ImageView closeIcon = new ImageView(this);
                        closeIcon.setImageResource(R.drawable.parking_close_icon);
                        closeIcon.setLayoutParams(new LinearLayout.LayoutParams(
                                UIUtils.dip2px(this, 15f), UIUtils.dip2px(this, 15f)));
                        discountValueLl.addView(closeIcon);
                        discountValueLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                vochers = null;
                                presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy,
                                        memberChecked, memberId, vochers, totalFee);

                                Properties properties = getCommonProperties();
                                sendUserTrack("ReceiptDeleteOld", properties);

                            }
                        });
                    } else {
                        discountValueTv.setVisibility(View.GONE);
                        discountValueLl.setVisibility(View.GONE);
                    }
                    memAndShoppingCodeLl.addView(itemView);

                    if (index < (realCount -1)) {
                        addDividerLine(memAndShoppingCodeLl);
                    }

                    index++;

                    break;
                case DISCOUNT_TYPE_MEMBER_CARD:
                    if (!TextUtils.isEmpty(discountDetail.discountName)){
                        discountKindTv.setText(discountDetail.discountName);
                    }

                    // A linked card shows its value next to a close icon that clears memberId and
                    // refreshes. Otherwise an "添加" link appears, grey and inert while the car is
                    // not parked.
                    if (!TextUtils.isEmpty(discountValueStr)) {
                        setDiscountValueInfo(discountDetail, discountValueTv, highlightRed);
                        ImageView closeIcon = new ImageView(this);
                        closeIcon.setImageResource(R.drawable.parking_close_icon);
                        closeIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        discountValueLl.addView(closeIcon);
                        discountValueLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                memberId = null;
                                presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy,
                                        memberChecked, memberId, vochers, totalFee);

                                Properties properties = getCommonProperties();
                                properties.put("operate", "delete");
                                sendUserTrack("MbrCardOld", properties);
                            }
                        });
                    } else {
                        discountValueTv.setText("添加");
                        if (carParkingState == PARKING_STATE_NO_FOUND) {
                            discountValueTv.setTextColor(lightGray);
                            discountValueTv.setClickable(false);
                        } else {
                            discountValueTv.setTextColor(highlightBlue);
                            // Copied into a final local so the click listener can capture it.
                            final int finalMemberAuthCardConfig = memberAuthCardConfig;
                            discountValueTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Properties properties = getCommonProperties();
                                    properties.put("operate", "add");
                                    sendUserTrack("MbrCardOld", properties);

                                    Intent intent = new Intent(ParkingNewMainActivity.this, ParkingAddMemberActivity.class);
                                    // The selected car is read at click time, so the add-member
                                    // screen gets the current choice. The result returns through
                                    // REQ_CODE_OPEN_OLD_MEMBER.
                                    parkChargeParam.carNo = carInfoAdapter.getCurrentSelCarNo();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("park_charge_param", parkChargeParam);
                                    intent.putExtras(bundle);
                                    intent.putExtra("add_member_state", finalMemberAuthCardConfig);
                                    intent.putExtra("add_member_phone", model.remeberedPhoneNumber);
                                    startActivityForResult(intent, REQ_CODE_OPEN_OLD_MEMBER);
                                }
                            });
                        }
                        discountValueLl.setVisibility(View.GONE);
                    }
                    memAndShoppingCodeLl.addView(itemView);
                    if (index < (realCount -1)) {
                        addDividerLine(memAndShoppingCodeLl);
                    }

                    index++;

                    break;
                default:
                    break;
            }
        }

        // Receipt scanning follows the same parked/not-parked rule as the add link.
        if (carParkingState == PARKING_STATE_NO_FOUND){
            scanImg.setImageResource(R.drawable.parking_scan_gray);
            addOrScanReceiptTv.setTextColor(lightGray);
            scanShoppingReceiptLl.setClickable(false);
        } else {
            scanImg.setImageResource(R.drawable.parking_scan_blue);
            addOrScanReceiptTv.setTextColor(highlightBlue);
            scanShoppingReceiptLl.setClickable(true);
        }
    }

    /**
     * Appends a full-width divider 0.5dp high in the shared divider colour.
     */
    private void addDividerLine(ViewGroup parent){
        View lineV = new View(ParkingNewMainActivity.this);
        int height = UIUtils.dip2px(ParkingNewMainActivity.this, 0.5f);
        lineV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        lineV.setBackgroundColor(getResources().getColor(R.color.parking_divider_color));
        parent.addView(lineV);
    }


    /**
     * @param discountTyps 需要过滤时需要传类型，不需要传null
     * @return 不传就返回原列表大小，传的话就返回过滤后要显示的item个数（主要用于加分割线）
     */
    private int getRealDiscountItemCount(List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> list
            , List<Integer> discountTyps){
        // A null list gives 0 in both branches. When types are given, every entry whose type is in
        // the list is counted, duplicates included.
        int res = 0;
        if (discountTyps == null || discountTyps.size() == 0){
            if (list == null){
                return 0;
            }
            res = list.size();
        } else {
            if (list == null){
                return 0;
            }

            int oldCount = list.size();
            for (int i = 0; i < oldCount; i++) {
                ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountDetail = list.get(i);
                if (discountTyps.contains(discountDetail.discountType)){
                    res++;
                }
            }
        }
        return res;
    }

    /**
     * Returns the couponId of the first entry with the type, or null when there is no match or no
     * list.
     */
    private String getCouponIdForType(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model,
                                         int realCouponType) {
        if (model == null || model.parkingDiscountDetailVOList == null) {
            return null;
        }
        for (ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountDetail : model.parkingDiscountDetailVOList) {
            if (discountDetail.discountType == realCouponType) {
                return discountDetail.couponId;
            }
        }
        return null;
    }

    /**
     * Returns true at the first entry with the type.
     */
    private boolean isContainDiscountType(List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> list, int realDiscountType) {
        if (list == null) {
            return false;
        }
        for (ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountDetail : list) {
            if (discountDetail.discountType == realDiscountType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry with the type, or null.
     */
    private ParkingGetParkingChargeDetailService.ParkingDiscountDetail getDiscountByType(List<ParkingGetParkingChargeDetailService.ParkingDiscountDetail> list,
                                                                     int realDiscountType) {
        if (list == null) {
            return null;
        }
        for (ParkingGetParkingChargeDetailService.ParkingDiscountDetail discountDetail : list) {
            if (discountDetail.discountType == realDiscountType) {
                return discountDetail;
            }
        }
        return null;
    }


    /**
     * Caches the row's text view so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView parkingSpaceName;
    }

    /**
     * Plain string list for the space chooser. Its positions line up with mParkingSpaceResultList.
     */
    class ParkingSpaceResultAdapter extends BaseAdapter {

        List<String> data;
        Context context;
        LayoutInflater inflater;

        public ParkingSpaceResultAdapter(List<String> data, Context context) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size() > 0 ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no row to recycle.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.parking_space_result_listview_item, null);
                holder.parkingSpaceName = (TextView) convertView.findViewById(R.id.parking_space_result_listview_itemText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.parkingSpaceName.setText(data.get(position));
            return convertView;
        }
    }

    /**
     * Converts a pinned location's string fields into numbers. Any failed parse, such as
     * positionFloor "B2", makes the whole result null.
     */
    private QueryParkLocusInfo createParkLocus(PinnedPackLocation parkedLocationInfo) {
        QueryParkLocusInfo queryParkLocusInfo = new QueryParkLocusInfo();

        try {
            queryParkLocusInfo.poiId = parkedLocationInfo.poiId;
            queryParkLocusInfo.positionFloor = Long.parseLong(parkedLocationInfo.positionFloor);
            queryParkLocusInfo.latitude = Double.parseDouble(parkedLocationInfo.latitude);
            queryParkLocusInfo.longitude = Double.parseDouble(parkedLocationInfo.longitude);
            queryParkLocusInfo.location = parkedLocationInfo.location;
        } catch (Exception e){
            e.printStackTrace();
            queryParkLocusInfo = null;
        }
        return queryParkLocusInfo;
    }

    /**
     * @param parkingDiscountDetail 要设置数据的卡片
     * @param discountValueStrColorId 需要高亮的折扣值的颜色
     */
    private void setDiscountValueInfo(ParkingGetParkingChargeDetailService.ParkingDiscountDetail parkingDiscountDetail,
                                      TextView textView,
                                      int discountValueStrColorId){
        // Colours the first occurrence of discountValueStrong inside discountValueStr, using the
        // start and end from getFirstMatchedLocation. Without a strong part the text is shown
        // plain, and without a value the view is left untouched.
        if (parkingDiscountDetail == null || TextUtils.isEmpty(parkingDiscountDetail.discountValueStr)){
            return;
        }

        if (!TextUtils.isEmpty(parkingDiscountDetail.discountValueStrong)){
            SpannableString ss = new SpannableString(parkingDiscountDetail.discountValueStr);
            int[] ints = ParkingUtils.getFirstMatchedLocation(parkingDiscountDetail.discountValueStr, parkingDiscountDetail.discountValueStrong);
            ss.setSpan(new ForegroundColorSpan(discountValueStrColorId),
                    ints[0],
                    ints[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText(parkingDiscountDetail.discountValueStr);
        }
    }

    /**
     * Colours the whole value text instead of only a part.
     */
    private void setDiscountValueWithColor(ParkingGetParkingChargeDetailService.ParkingDiscountDetail parkingDiscountDetail,
                                           TextView textView,
                                           int discountValueStrColorId){
        if (parkingDiscountDetail == null || TextUtils.isEmpty(parkingDiscountDetail.discountValueStr)){
            return;
        }

        textView.setText(parkingDiscountDetail.discountValueStr);
        textView.setTextColor(discountValueStrColorId);
    }

    /**
     * @param parkingDiscountDetail 要设置数据的卡片
     * @param discountValueStrColorId 需要高亮的折扣值的颜色
     * @param isConfigOpen 开关是否打开，true才显示高亮
     */
    private void setDiscountValueWithEnableInfo(ParkingGetParkingChargeDetailService.ParkingDiscountDetail parkingDiscountDetail,
                                                TextView textView,
                                                int discountValueStrColorId,
                                                boolean isConfigOpen,
                                                int normalColorId){
        // The value is highlighted only when the discount can be used and is switched on.
        // Otherwise the whole text is shown in the normal colour.
        if (parkingDiscountDetail == null){
            return;
        }
        if (parkingDiscountDetail.canUse && isConfigOpen){
            setDiscountValueInfo(parkingDiscountDetail, textView, discountValueStrColorId);
        } else {
            setDiscountValueWithColor(parkingDiscountDetail, textView, normalColorId);
        }
    }


    /**
     * Applies the same rule to a notice's topNotice and topStrong. An empty notice leaves the
     * view's old text in place.
     */
    private void setNoticeVoWithColor(ParkingGetParkingChargeDetailService.NoticeVO noticeVO,
                                      TextView textView,
                                      int topNoticeStrColorId){
        if (noticeVO == null || TextUtils.isEmpty(noticeVO.topNotice)){
            return;
        }

        if (!TextUtils.isEmpty(noticeVO.topStrong)){
            SpannableString ss = new SpannableString(noticeVO.topNotice);
            int[] ints = ParkingUtils.getFirstMatchedLocation(noticeVO.topNotice, noticeVO.topStrong);
            ss.setSpan(new ForegroundColorSpan(topNoticeStrColorId),
                    ints[0],
                    ints[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText(noticeVO.topNotice);
        }
    }

    /**
     * @param textSize 高亮部分的字体大小
     */
    private void setNoticeVoWithColor(ParkingGetParkingChargeDetailService.NoticeVO noticeVO,
                                      TextView textView,
                                      int topNoticeStrColorId, int textSize){
        // Also enlarges the strong part. AbsoluteSizeSpan with dip set to true makes 19 mean 19dp.
        if (noticeVO == null || TextUtils.isEmpty(noticeVO.topNotice)){
            return;
        }

        if (!TextUtils.isEmpty(noticeVO.topStrong)){
            SpannableString ss = new SpannableString(noticeVO.topNotice);
            int[] ints = ParkingUtils.getFirstMatchedLocation(noticeVO.topNotice, noticeVO.topStrong);
            ss.setSpan(new ForegroundColorSpan(topNoticeStrColorId),
                    ints[0],
                    ints[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(textSize, true),
                    ints[0],
                    ints[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText(noticeVO.topNotice);
        }
    }


    /**
     * Hidden entirely without a bound car. Otherwise it shows the parking-time notice, the fee
     * notice with its strong part in red at 19dp, and a pay button that is active only in
     * NEED_CHARGE or NEED_MORE_CHARGE.
     */
    private void updatePaymentModule(ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model) {
        if (!hasBindCar) {
            parkingTimeAndChargeLl.setVisibility(View.GONE);
            return;
        } else {
            parkingTimeAndChargeLl.setVisibility(View.VISIBLE);
        }

        ParkingGetParkingChargeDetailService.NoticeVO parkedNoticeVO  = model.parkedNoticeVO;
        // Without a parked notice the whole time row is hidden. Each line of the notice is shown
        // only when it has text.
        if (parkedNoticeVO == null) {
            parkingTimeLl.setVisibility(View.GONE);
        } else {
            parkingTimeLl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(parkedNoticeVO.topNotice)){
                timeTopNoticeTv.setVisibility(View.VISIBLE);

                setNoticeVoWithColor(parkedNoticeVO,timeTopNoticeTv,highlightBlack);
            } else {
                timeTopNoticeTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(parkedNoticeVO.subNotice)){
                timeSubNoticeTv.setText(parkedNoticeVO.subNotice);
                timeSubNoticeTv.setVisibility(View.VISIBLE);
            } else {
                timeSubNoticeTv.setVisibility(View.GONE);
            }
        }

        ParkingGetParkingChargeDetailService.NoticeVO noticeVO  = model.noticeVO;
        if (noticeVO == null || TextUtils.isEmpty(noticeVO.topNotice)) {
            topNoticeTv.setVisibility(View.GONE);
        } else {
            topNoticeTv.setVisibility(View.VISIBLE);
            setNoticeVoWithColor(noticeVO,topNoticeTv,highlightRed,19);

            // With a sub line, the fee text sticks to the bottom so the sub line fits; without one
            // it is centred. Before API 17 there is no removeRule, so a rule is cleared by setting
            // it to 0.
            if (!TextUtils.isEmpty(noticeVO.subNotice)){
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) topNoticeTv.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                if (Build.VERSION.SDK_INT >= 17) {
                    rlp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                }
                topNoticeTv.setLayoutParams(rlp);
            } else {
                RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) topNoticeTv.getLayoutParams();
                if (Build.VERSION.SDK_INT >= 17) {
                    rlp1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    rlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                }
                rlp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                topNoticeTv.setLayoutParams(rlp1);
            }
        }
        
        if (noticeVO == null || TextUtils.isEmpty(noticeVO.subNotice)) {
            subNoticeTv.setVisibility(View.GONE);
        } else {
            subNoticeTv.setVisibility(View.VISIBLE);
            subNoticeTv.setText(noticeVO.subNotice);
        }

        //需要付款
        boolean needToPay = model.carParkingState == PARKING_STATE_NEED_CHARGE || model.carParkingState == PARKING_STATE_NEED_MORE_CHARGE;
        // actualFee is in hundredths: 1550 is passed to the formatter as 15.5 for the button
        // label.
        if (needToPay) {
            paymentBtn.setClickable(true);
            paymentBtn.setBackgroundResource(R.drawable.parking_button_blue_bg);
            paymentBtn.setText("需付" + AnniCommonUtil.cvtDouble2Str((double) model.actualFee / 100) + "元，去缴费");
        } else {
            paymentBtn.setClickable(false);
            paymentBtn.setBackgroundResource(R.drawable.parking_button_gray_bg);
            paymentBtn.setText("无需缴费");
        }

        // The 20dp bottom gap is needed only when no banner follows.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) parkingTimeAndChargeLl.getLayoutParams();
        if (model.banner == null){
            llp.bottomMargin = UIUtils.dip2px(this,20f);
        } else {
            llp.bottomMargin = UIUtils.dip2px(this,0f);
        }
        parkingTimeAndChargeLl.setLayoutParams(llp);
    }

    /**
     * Hidden when the response has no banner. bannerList holds one entry here, so infinite looping
     * stays off and auto-scroll is not started; only a list of more than one would scroll.
     */
    private void updateBanner(final ParkingGetParkingChargeDetailService.Banner banner) {
        if (banner != null) {
            bannerLl.setVisibility(View.VISIBLE);
        } else {
            bannerLl.setVisibility(View.GONE);
            return;
        }

        if (bannerList.size() > 0) {
            bannerList.clear();
        }
        bannerList.add(banner);
        List<String> imageUrlList = new ArrayList<>();
        List<String> urlDirectList = new ArrayList<>();
        for (ParkingGetParkingChargeDetailService.Banner banner1 : bannerList) {
            imageUrlList.add(banner1.imgUrl);
            urlDirectList.add(banner1.schema);
        }

        // Each page stretches its image to fill the pager; the adapter also receives the urls to
        // open on tap and the tracking tag.
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageUrlList, ImageView.ScaleType.FIT_XY);
        adapter.setUtTag("AdClick");
        adapter.setProperties(getCommonProperties());
        adapter.setInfiniteLoop(imageUrlList.size() <= 1 ? false : true);
        adapter.setRedictUrl(urlDirectList);
        adapter.setTbsContext(this);
        bannerViewPager.setAdapter(adapter);

        indicator.setViewPager(bannerViewPager);
        indicator.setRealCount(bannerList.size());

        // Stops the enclosing scroll view from taking over swipes. Returning false lets the pager
        // still handle the event.
        bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // innerviewpager 滑动时，请外层停止滑动。
                bannerViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        bannerViewPager.setCycle(true);
        bannerViewPager.setInterval(4000);
        bannerViewPager.setOffscreenPageLimit(2);

        if (bannerList.size() > 1) {
            bannerViewPager.startAutoScroll();
        }
    }

    /**
     * Shows the campaign popup only when the cover differs from the last one shown, compared
     * through Cover.equals against the JSON cached under "cached_cover". The image takes 80% of
     * the screen width and 60% of its height, with a close button below it.
     */
    private void updateCover(final ParkingGetParkingChargeDetailService.Cover cover) {
        if (cover == null) return;
        SharedPreferences sp = SharePreferenceHelper.getInstance().getSharedPreferences();
        String cachedCover = sp.getString("cached_cover", null);
        ParkingGetParkingChargeDetailService.Cover oldCover = JSON.parseObject(cachedCover,ParkingGetParkingChargeDetailService.Cover.class);
        // Nothing is cached on the first run, so the first cover with an image is shown.
        if (oldCover != null && oldCover.equals(cover)) return;

        if (!TextUtils.isEmpty(cover.imgUrl)) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final LinearLayout ll_top = new LinearLayout(this);
            ll_top.setLayoutParams(ll);
            ll_top.setOrientation(LinearLayout.VERTICAL);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = (int) (dm.widthPixels * 0.8f);
            int screenHeight = (int) (dm.heightPixels * 0.6f);

            MJUrlImageView bannerImage = new MJUrlImageView(this);
            bannerImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImage.setImageUrl(cover.imgUrl);
            if (!TextUtils.isEmpty(cover.schema)) {
                Properties properties = getCommonProperties();
                bannerImage.setOnClickListener(new H5OnClickListener(this, cover.schema, "CampaignPop", properties));
            }
            ll_top.addView(bannerImage);

            ImageView close = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = UIUtils.dip2px(this, 10);
            close.setLayoutParams(lp);
            close.setImageResource(R.drawable.parking_close_button);
            ll_top.addView(close);

            final PopupWindow popupWindow = new PopupWindow(ll_top, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            // Dismissal clears the flag and gives the add-car guide its turn.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isCoverShowed = false;
                    showGuideIfNeed();
                }
            });
            //获取需要在其中创建PopupWindow的View
            View rootView = totalEmptySlotsLl;
            // getLocationInWindow includes the status bar unless the screen is immersive, so the
            // bar is subtracted to get a window-relative y.
            int statusBar = isImmersed() ? 0 : UIUtils.getStatusBarHeight(this);
            int[] location = new int[2];
            rootView.getLocationInWindow(location);
            //让PopupWindow显示在totalEmptySlotsLl 的下方
            int px = UIUtils.dip2px(this, 15);
            int w =  View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h =  View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Measured with an unspecified size to get its natural height. For example, location y
            // 300, status bar 60, measured height 120 and 15dp of 45px place the popup at 405.
            rootView.measure(w, h);
            int pop_y = rootView.getMeasuredHeight();
            popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    0, location[1]- statusBar + pop_y + px);

            isCoverShowed = true;

            View container;
            if (Build.VERSION.SDK_INT > 22) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Same 80% dimming as the space chooser, with the same handling of the API 23 wrapper.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.8f;
            wm.updateViewLayout(container, p);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    Properties properties = getCommonProperties();
                    properties.put("url", ""+cover.schema);
                    sendUserTrack("CampaignClose", properties);
                }
            });

            // Cached only after the popup is shown, so this cover stays hidden until a different
            // one arrives.
            String jsonString = JSON.toJSONString(cover);
            sp.edit().putString("cached_cover", jsonString).commit();

            Properties properties = getCommonProperties();
            properties.put("url", ""+cover.imgUrl);
            sendUserTrack("CampaignPop", properties);

        }
    }

    /**
     * Progress requested by the presenter is shown with an empty message.
     */
    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * The only place where presenter is assigned.
     */
    @Override
    public void setPresenter(ParkingChargeDetailPresenter presenter) {
        this.presenter = presenter;
    }

    private ParkingChargeDetailPresenter presenter;

    /**
     * Click dispatcher for the page's views, keyed by id. The cases record their own tracking
     * events.
     */
    void setClickListener(View view) {
        Properties properties = getCommonProperties();
        switch (view.getId()) {
            //通用部分
            case R.id.parking_rule_layout:
                Intent intent = new Intent(this, ParkingChargeRuleActivity.class);
                intent.putExtra("mall_id", mallId);
                startActivity(intent);
                break;
            case R.id.find_car_layout:
                if (!findCarDialog.isShowing()) {
                    findCarDialog.show();
                }
                break;

            case R.id.find_car_parking_space_layout:
                if (!findCarByParkingSpaceDialog.isShowing()) {
                    findCarByParkingSpaceDialog.show();
                }
                break;

            case R.id.add_car_icon:
            case R.id.add_car_button:
                // With 3 cars the button goes to car management; below that, onAddCarBtnClick
                // opens the bind dialog.
                if (carInfo.size() >= 3) {
                    ParkingVehicleManagerActivity_.intent(this).mallId(mallId).startForResult(REQ_CODE_MANAGECAR);
                } else {
                    onAddCarBtnClick();
                }

                break;
            case R.id.payment_button:
                // In a mall with member support where the user has not joined and the member
                // system works, the join prompt comes first. Otherwise payment starts with the
                // current discounts. The tap is tracked either way.
                if (isSupportMember && !hasBindMember && !isMemberSysError){
                    if (!openMemberDialog.isShowing()) {
                        openMemberDialog.show();
                    }
                } else {
                    presenter.pay4Parking(String.valueOf(mallId),currentClickedCarNo,memberChecked,isUseVoches(),vochers,memberId,model.actualFee);
                }
                properties.put("carId", ""+currentClickedCarNo);
                properties.put("fee",""+model.totalFee/100.0);
                properties.put("carParkingState",""+model.carParkingState);
                sendUserTrack("ParkFeeGo", properties);
                break;

            case R.id.scan_shopping_receipt_layout:
                // Member mode scans a receipt, with the result returning through RQF_SCAN.
                // Otherwise the shopping-code screen opens with the current car and whether
                // several codes are allowed, with the result returning through
                // REQ_CODE_ADD_SHOPPING_CODE.
                if (isSupportMember) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NAV_TITLE", getString(R.string.parking_nav_title));
                    bundle.putString("TIP", getString(R.string.parking_tip));
                    bundle.putString("MANUAL_TIP", getString(R.string.parking_manual_tip));
                    bundle.putString("INPUT_TIP", getString(R.string.parking_input_tip));
                    bundle.putString("INPUT_PLACEHOLDER", getString(R.string.parking_input_placeholder));
                    Intent scanIntent = new Intent(this, ParkingScanReceiptActivity.class);
                    scanIntent.putExtras(bundle);
                    startActivityForResult(scanIntent, RQF_SCAN);

                    sendUserTrack("ReceiptScan", properties);

                } else {
                    sendUserTrack("ReceiptAddOld", properties);

                    parkChargeParam.carNo = carInfoAdapter.getCurrentSelCarNo();
                    Intent sIntent = new Intent(this, ParkingAddShopCodeActivity.class);
                    sIntent.putExtra("park_charge_param", (Serializable) parkChargeParam);
                    sIntent.putExtra("IS_SUPPORTMULTISHOPPINGCODE",supportMulitShoppingCode);
                    startActivityForResult(sIntent, REQ_CODE_ADD_SHOPPING_CODE);
                }

                break;
            case R.id.open_member_button:
                // A mall id of 0 means none was passed, so no page opens; the tap is still
                // tracked.
                if (mallId != 0) {
                    Bundle _bundle = new Bundle();
                    _bundle.putLong("MALLID", mallId);
                    _bundle.putBoolean("SHOWFIND", true);
                    NavUtil.startWithUrlForResult(this,
                            CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId,
                            REQ_CODE_OPENMEMBER);
                }

                sendUserTrack("MbrCardGet", properties);
                break;
            // Retries from the failure view with the unchanged state.
            case R.id.error_text:
                presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy,
                        memberChecked, memberId, vochers, totalFee);
                Properties properties1 = getCommonProperties();
                sendUserTrack("reload", properties1);
                break;

            default:
                break;
        }
    }

    /**
     * True when vochers holds at least one id. "a,b" gives 2 parts, while "," splits into an empty
     * array and gives false.
     */
    private boolean isUseVoches() {
        if (TextUtils.isEmpty(vochers)) {
            return false;
        } else {
            String[] split = vochers.split(",");
            return split.length > 0 ? true : false;
        }
    }

    /**
     * Repeats the 3-car check for other callers. Tracking records whether any car was already
     * bound.
     */
    private void onAddCarBtnClick() {
        if (carInfo.size() >= 3) {
            if (!bindTooMuchCarDialog.isShowing()) {
                bindTooMuchCarDialog.show();
            }
        } else {
            if (!bindCarDialog.isShowing()) {
                bindCarDialog.show();
            }
        }

        Properties properties = getCommonProperties();
        properties.put("hasCar", (carInfo.size() > 0) ? "1" : "0");
        sendUserTrack("CarBind", properties);
    }

    private Dialog provinceSelDialog;

    /**
     * Only one picker exists at a time: the previous one is cancelled, and the pick goes to the
     * dialog that opened this picker.
     */
    private void showProvinceSelDialog(final InputCarNoAndFindCarDialog dialog) {
        if (provinceSelDialog != null) {
            provinceSelDialog.cancel();
        }
        provinceSelDialog = new ProvinceSelectDialog(this, new ProvinceSelectDialog.OnProvinceSelectedListener() {
            @Override
            public void provinceSelected(String provinceShortName) {
                dialog.setProvinceName(provinceShortName);
            }
        });
        provinceSelDialog.show();
    }

    private FloorSelectDialog floorSelectDialog;

    /**
     * The picker shows "全部" at index 0 ahead of the parking floors, so option n is floorNameList
     * index n. Option 0 writes back the "楼层" label that means all floors. When no floor has been
     * chosen yet (-1), option 0 is preselected.
     */
    private void showFloorSelectDialog(final InputCarParkingSpaceAndFindCarDialog dialog) {
        mIndoorBuilding = mIndoorDataManager.getCurrentBuilding();
        if (mIndoorBuilding == null){
            toast("无法获取楼层信息");
            return;
        }
        final ArrayList<String> floorNameList = mIndoorBuilding.getFloorNameArrayContainPark();
        floorNameList.add(0,"全部");
        floorSelectDialog = new FloorSelectDialog(this);
        floorSelectDialog.setPicker(floorNameList);
        if (dialog.getCurFloorNumber() == -1){
            floorSelectDialog.setSelectOptions(0);
        } else {
            floorSelectDialog.setSelectOptions(dialog.getCurFloorNumber());
        }

        floorSelectDialog.setCyclic(false);
        floorSelectDialog.setOnoptionsSelectListener(new FloorSelectDialog.OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3)
            {
                dialog.setCurFloorNumber(options1);
                if (options1 == 0){
                    //全部
                    dialog.setFloorName("楼层");
                } else {
                    dialog.setFloorName(floorNameList.get(options1));
                }
            }
        });

        floorSelectDialog.show();
    }

    /**
     * Android calls onActivityResult before onResume, so the refresh here already carries whatever
     * a child screen returned (coupons, member id, selected car). The menu and chooser popups are
     * closed, and the minute receiver is registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerViewPager != null && !bannerViewPager.isAutoScroll()) {
            bannerViewPager.startAutoScroll();
        }
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }

        if (parkingSpaceResultPopupWindow != null && parkingSpaceResultPopupWindow.isShowing()){
            parkingSpaceResultPopupWindow.dismiss();
        }
        registerReceiver(receiver, filter);
        presenter.getParkingChargeDetail(mallId, currentClickedCarNo,discountStrategy,
                memberChecked, memberId, vochers, totalFee);

        TBSUtil.updatePageProperties(this,getCommonProperties());
    }

    /**
     * Must pair with the registerReceiver in onResume. Resetting the counter restarts the
     * two-minute cycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerViewPager != null && bannerViewPager.isAutoScroll()) {
            bannerViewPager.stopAutoScroll();
        }

        unregisterReceiver(receiver);
        timeStamp = 0;
    }


    /**
     * The selected coupon ids and the Quan strategy take effect in the refresh made by onResume.
     */
    void onResultCouponSel(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            vochers = data.getStringExtra("SEL_COUPON_ID");
            discountStrategy = DiscountStrategy_Quan;
        }
    }

    /**
     * Returning from member sign-up only resets the strategy; onResume then fetches the new member
     * state.
     */
    void onResultOpenMem(int resultCode, Intent data) {
        discountStrategy = DiscountStrategy_System;
    }

    /**
     * A scanned code is submitted for this mall. submitQRcodeSuccess then refreshes the fee.
     */
    void onResultScanReipt(int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        ScanResultInfo scanResultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");
        String codeString = "";
        if (scanResultInfo != null && !TextUtils.isEmpty(scanResultInfo.codeString)){
            codeString = scanResultInfo.codeString;
            presenter.submitQRcode(codeString, mallId);
        }
    }

    /**
     * A newly bound car becomes the selection. A selection that is no longer in carInfo is
     * cleared, so the next response picks selectedCarNo or the first car.
     */
    void onResultManageCar(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) return;
        if (data != null){
            String newBindedCarNo = data.getStringExtra("NEW_BINDED_CAR_NO");
            if (!TextUtils.isEmpty(newBindedCarNo)){currentClickedCarNo = newBindedCarNo;}
            if (findCarLoc(currentClickedCarNo) == -1){currentClickedCarNo = null;}
        }
    }

    /**
     * 12 is the result code this screen accepts from the shopping-code screen. The returned codes
     * replace vochers and their count is shown; "a,b,c" gives "已添3张".
     */
    void onResultAddShoppingCode(int resultCode, Intent data) {

        if (resultCode == 12 && data != null){
            Bundle bundle = data.getExtras();
            if (bundle != null){
                parkChargeParam = (ParkChargeParam) bundle.getSerializable("park_charge_param");
                if (parkChargeParam != null){
                    vochers = parkChargeParam.shoppingCode;
                    if (!TextUtils.isEmpty(vochers)){
                        String[] split = vochers.split(",");
                        if (split.length == 0){
                            hasAddedReceiptCountTv.setVisibility(View.GONE);
                        } else {
                            hasAddedReceiptCountTv.setVisibility(View.VISIBLE);
                            hasAddedReceiptCountTv.setText("已添"+split.length+"张");
                        }
                    } else {
                        hasAddedReceiptCountTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 11 is the result code accepted from the add-member screen. Its phone number becomes memberId
     * for the next refresh.
     */
    void onResultOpenOldMember(int resultCode, Intent data) {
        if (resultCode == 11 && data != null){
            Bundle bundle = data.getExtras();
            if (bundle != null){
                parkChargeParam = (ParkChargeParam) bundle.getSerializable("park_charge_param");
                if (parkChargeParam != null){
                    String phoneNumber = parkChargeParam.phoneNumber;
                    memberId = phoneNumber;
                }
            }
        }
    }

    /**
     * After payment the applied codes are dropped, so the next refresh starts without them.
     */
    void onResultPaySuccess(int resultCode, Intent data) {
        vochers = null;
        hasAddedReceiptCountTv.setVisibility(View.GONE);
    }

    /**
     * Request codes that route child-screen results to the onResult* handlers.
     */
    private static final int REQ_CODE_COUPONSEL = 1;
    private static final int REQ_CODE_OPENMEMBER = 2;
    private static final int RQF_SCAN = 3;
    private static final int REQ_CODE_MANAGECAR = 4;
    private static final int REQ_CODE_ADD_SHOPPING_CODE = 5;
    private static final int REQ_CODE_OPEN_OLD_MEMBER = 6;

    /**
     * Once the map surface exists, indoor data can be requested. This starts the onStarting/onEnd
     * callbacks set in initView.
     */
    @Override
    public void onSurfaceCreated() {
        if (!TextUtils.isEmpty(gdMallId)) {
            mIndoorDataManager.requestIndoorData(this, gdMallId);
        }
    }

    /**
     * Duplicates are ignored, but the current floor is redrawn either way.
     */
    @Override
    public void addOverlayer(IndoorOverLayerBase indoorOverLayerBase) {
        if (!mOverLayers.contains(indoorOverLayerBase)) {
            mOverLayers.add(indoorOverLayerBase);
        }
        refreshOverlayers(mCurrentFloor);
    }

    /**
     * The overlay is removed from both the list and the map before redrawing.
     */
    @Override
    public void removeOverlayer(IndoorOverLayerBase indoorOverLayerBase) {
        mOverLayers.remove(indoorOverLayerBase);
        indoorMapView.removeOverLayerImp(indoorOverLayerBase, false);
        refreshOverlayers(mCurrentFloor);
    }

    /**
     * Requests for other floors are ignored. For the current floor, all overlays are cleared and
     * the showing ones re-added.
     */
    @Override
    public void refreshOverlayers(int floor) {
        if (mCurrentFloor == floor) {
            dismissOverLayers();
            showOverLayers(floor, false);
            indoorMapView.refreshIndoorMap();
        }
    }

    /**
     * Six passes by level, 0 to 5, add lower levels first so higher ones draw on top. Overlays at
     * levels 2 and 0 on this floor go in as 0, then 2. Levels outside 0 to 5 are never added.
     */
    protected void showOverLayers(int nFloor, boolean igoreFloorLimit) {
        for (int zOrder = 0; zOrder < 6; ++zOrder) {
            Iterator<IndoorOverLayerBase> itr = this.mOverLayers.iterator();
            while (itr.hasNext()) {
                IndoorOverLayerBase overlayer = itr.next();
                if (overlayer.isIsShowing() && overlayer.getOnWhichFloor() == nFloor &&
                        overlayer.getLevel() == zOrder) {
                    indoorMapView.addOverLayerImp(overlayer, igoreFloorLimit);
                }
            }
        }
    }

    private void dismissOverLayers() {
        indoorMapView.removeAllOverLayer();
    }

    @Override
    public void onSingleClickTap(MotionEvent motionEvent) {
    }

    @Override
    public void onActionUpEvent(MotionEvent motionEvent) {
    }

    @Override
    public void onChangedZoomState(float v) {
    }

    /**
     * Ignored before map data loads. The first call always switches because mFloorInitial is
     * false; later calls switch only when the floor changes.
     */
    @Override
    public void switchFloor(int nFloor, boolean override) {
        if (!mIndoorDataLoaded) {
            return;
        }
        if (this.mCurrentFloor != nFloor || !this.mFloorInitial) {
            indoorMapView.switchFloor(nFloor);
            mIndoorMapScale.afterSwitchFloor(this, nFloor);
            this.mCurrentFloor = nFloor;
            mFloorInitial = true;
            refreshOverlayers(mCurrentFloor);
        }
    }

    /**
     * With updateMapScale, the zoom is fitted to the spot: the minimum scale that fits the car
     * icon into the spot's bounds, times 0.6. Without usable bounds the zoom stays as it is. A
     * snapshot is taken 500ms later and shown as the static map image.
     */
    @Override
    public void showPoiBubbleOnMap(TIndoorObject poiObj, boolean updateMapScale) {
        if (poiObj == null) {
            return;
        }
        IndoorObject indoorObj = null;
        Float mapScale = null;
        if (updateMapScale) {
            indoorObj = GaodeUtils.ObjectBySourceId(
                    mIndoorDataManager, mCurrentFloor, poiObj);
            if (indoorObj == null) {
                return;
            }
            if (indoorObj.mMinBoundRect != null && indoorObj.mMinBoundRect.width() > 0
                    && indoorObj.mMinBoundRect.height() > 0) {
                // The icon's pixel size drives the scale, so the icon is decoded on each call.
                Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.parking_car_icon);
                int markWidth = bm.getWidth();
                int markHeight = bm.getHeight();
                mapScale = GaodeUtils.getMinScale(indoorObj.mMinBoundRect.width(),
                        indoorObj.mMinBoundRect.height(), markWidth, markHeight);
            }
        }
        // 没有算出缩放比例时保持当前缩放
        showPoiBubbleOnMap(poiObj, mCurrentFloor, mapScale != null ? Float.valueOf(mapScale * 0.6f) : null);
        indoorMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                indoorScreenShot.getIndoorMapShot(indoorMapView,handler);
            }
        },500);

    }


    /**
     * Null hides the bubble; any other object is shown on the given floor.
     */
    public void showPoiBubbleOnMap(TIndoorObject poiObj, int floor,
                                      Float mapScale) {
        if (poiObj == null) {
            dismissPoiBubble();
        } else {
            popPoiBubble(poiObj, floor, mapScale);
        }
    }
    /**
     * Created during construction on the main thread, so snapshot bitmaps are applied to the view
     * on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            indoorMapViewImg.setBackground(drawable);
        }
    };
    /**
     * Moves the map so the spot lands a quarter of the view height below the centre, leaving room
     * for the bubble, assuming canvas y grows downward as on screen. The screen points at one half
     * and three quarters of the height are converted to canvas units, and their gap is subtracted
     * from the spot's y. With an 800px view the spot ends up near y 600.
     */
    private void popPoiBubble(TIndoorObject poiObj, int floor, Float mapScale) {
        if (mapScale != null) {
            indoorMapView.setMapScale(mapScale);
        }
        mPoiBubbleOverlayer.setTIndoorObject(poiObj);
        mPoiBubbleOverlayer.setIsShowing(true);
        mPoiBubbleOverlayer.setOnWhichFloor(floor);
        refreshOverlayers(floor);

        PointF center = poiObj.mIndoorCenter;
        PointF movePtCt = new PointF();

        int y = indoorMapView.getMeasuredHeight();
        float[] ptCt = {UIUtils.getScreenWidth(this) / 2.0f, y / 2};
        float[] ptCanvasCt = {UIUtils.getScreenWidth(this) / 2.0f, y * 3 / 4};
        ptCt = indoorMapView.getIndoorRenderer().convertScreenPtToCanvasPt(ptCt);
        ptCanvasCt = indoorMapView.getIndoorRenderer().convertScreenPtToCanvasPt(ptCanvasCt);
        movePtCt.x = center.x;
        movePtCt.y = center.y - (ptCanvasCt[1] - ptCt[1]);

        indoorMapView.movePointToViewCenter(movePtCt, false);
    }

    /**
     * Clears the bubble and redraws the current floor.
     */
    @Override
    public void dismissPoiBubble() {
        mPoiBubbleOverlayer.setTIndoorObject(null);
        mPoiBubbleOverlayer.setIsShowing(false);
        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void switchFloorEnd(int i) {

    }

    /**
     * Marks the object as both searched and clicked on the map before showing its bubble.
     */
    @Override
    public void updatePopBubble(TIndoorObject tIndoorObject, boolean b) {
        if (tIndoorObject != null) {
            indoorMapView.setSearchPoiObj(tIndoorObject);
            indoorMapView.setClickedPoiObj(tIndoorObject);
            showPoiBubbleOnMap(tIndoorObject, b);
        }
    }

    /**
     * Adds and selects the new car locally without a server refresh. The button label switches to
     * "解绑" once there are 3 cars.
     */
    @Override
    public void manageCarSuccess(String carNumber) {

        carInfo.add(new ParkingGetParkingChargeDetailService.CarItem(carNumber, null));
        carInfoAdapter.clickCarItem(carInfo.size() - 1);

        //更新加号/解绑 图标
        if (carInfo != null && carInfo.size() >= 3) {
            addCarIcon.setText("解绑");
            addCarIcon.invalidate();
        } else {
            addCarIcon.setText("添加");
            addCarIcon.invalidate();
        }

        Properties properties = getCommonProperties();
        properties.put("carId", ""+carNumber);
        properties.put("result", "success");
        sendUserTrack("CarBindResult", properties);

    }

    /**
     * Shows the server message or a fixed fallback, then tracks and logs the failure.
     */
    @Override
    public void manageCarFailed(String msg, String carNumber) {
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        } else {
            toast(getString(R.string.parking_vehicle_manager_binded_failed));
        }

        Properties properties = getCommonProperties();
        properties.put("carId", ""+carNumber);
        properties.put("result", "fail");
        sendUserTrack("CarBindResult", properties);
        ParkingLog.log("ParkingNewMain，车辆管理操作失败，错误信息为：" + msg);
    }

    /**
     * Keeps carInfo in step with car management. Operation 0 adds the plate; any other value
     * removes the first case-insensitive match, and an unknown plate changes nothing.
     */
    public void onEvent(UnBindCarEvent event) {
        String unbindCarNo = event.getUnBundedCarNo();
        // 0 为添加车辆，其余为解绑
        if (event.getOperation() == 0) {
            carInfo.add(new ParkingGetParkingChargeDetailService.CarItem(unbindCarNo, null));
        } else {
            int position = findCarLoc(unbindCarNo);
            if (position != -1) {
                carInfo.remove(position);
            }
        }
    }


    /**
     * A paid coupon changes the fee, so the charge detail is fetched again with the System
     * strategy.
     */
    public void onEvent(ParkingCouponPayedEvent event) {
        discountStrategy = DiscountStrategy_System;
        presenter.getParkingChargeDetail(mallId, currentClickedCarNo, discountStrategy,
                memberChecked, memberId, vochers, totalFee);
    }

    /**
     * Case-insensitive match that skips null entries, so "abc123" matches "ABC123". A null plate
     * gives -1.
     */
    private int findCarLoc(String carNumber) {
        if(carNumber == null || carInfo == null) return -1;
        for (int i = 0; i < carInfo.size(); i++) {
            ParkingGetParkingChargeDetailService.CarItem carItem = carInfo.get(i);
            if (carItem == null)continue;
            if (carNumber.equalsIgnoreCase(carItem.carNo)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Member mode takes the server's checked ids. Other modes keep the codes returned by the
     * shopping-code screen.
     */
    private void updateParamVochers(){
        if (isSupportMember){
            vochers = model.checkedInstances;
        }
    }

    /**
     * Shown once per install, tracked by a preference flag. The guide is placed relative to the
     * add-car button: the left margin is x minus 140dp, or the screen width minus 190dp when that
     * is not positive. The top margin is y minus the status bar, the top bar height and 25dp. At
     * 3x density, x 900 gives a left margin of 480.
     */
    private void showGuideIfNeed() {
        SharedPreferences sp = SharePreferenceHelper.getInstance().getSharedPreferences();
        boolean hasShown = sp.getBoolean("is_new_parkingcar_has_shown", false);
        if (!hasShown) {
            int[] location = new int[2];
            addCarIcon.getLocationInWindow(location);

            int statusBar = isImmersed() ? 0 : UIUtils.getStatusBarHeight(this);
            int h =  View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int w =  View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tBarBusiness.rView.getRootView().measure(w, h);
            int topBarHeight = tBarBusiness.rView.getRootView().getMeasuredHeight();

            ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.parking_add_car_guide, null);
            FrameLayout.LayoutParams absParams = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            absParams.topMargin = topBarHeight;
            contentView.setLayoutParams(absParams);
            RelativeLayout guideLayout = (RelativeLayout) contentView.findViewById(R.id.guide_layout);
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) guideLayout.getLayoutParams();
            int deltaX = (location[0] - UIUtils.dip2px(guideLayout.getContext(), 140));
            if (deltaX > 0) {
                layoutParams.leftMargin = (deltaX);
            } else {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                layoutParams.leftMargin = (width - UIUtils.dip2px(this, 190));
            }
            layoutParams.topMargin = (location[1] - statusBar - topBarHeight - UIUtils.dip2px(guideLayout.getContext(), 25));
            if (guidePopWindow == null) {
                guidePopWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 宽高
            }

            // Any touch closes the guide. Its dismiss listener then offers the cover popup.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    guidePopWindow.dismiss();
                    return false;
                }
            });
            guidePopWindow.showAsDropDown(tBarBusiness.rView.getRootView());
            sp.edit().putBoolean("is_new_parkingcar_has_shown", true).commit();

            guidePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (model != null) {
                        ParkingGetParkingChargeDetailService.Cover cover = model.cover;
                        updateCover(cover);
                    }
                }
            });

        }

    }

    private PopupWindow guidePopWindow;

    /**
     * Returns a new object on each call so callers can add their own keys; every event carries
     * mallId.
     */
    private Properties getCommonProperties(){
        Properties properties = new Properties();
        properties.put("mallId", mallId+"");
        return properties;
    }

    /**
     * All tracking goes through TBSUtil.ctrlClicked with this page as its context.
     */
    private void sendUserTrack(String controlName, Properties properties){
        TBSUtil.ctrlClicked(this,controlName,properties);
    }
}
