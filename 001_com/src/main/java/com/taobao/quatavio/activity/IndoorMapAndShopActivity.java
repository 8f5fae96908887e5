/*
 * Shows an indoor mall map in one of five page modes, chosen from the launch intent: plain
 * browsing, a public facility type, a given store, a search result, or the layout of empty parking
 * slots. onCreate reads the extras, wires the views and the data callback, and starts a category
 * query. The map data request starts from onSurfaceCreated, or in parking mode from the slot reply
 * handled by mHandler. When loading ends, the callback runs onMapLoadingEnd, which builds the
 * floor bar, fits the scale, applies the mode and fills the facility list. The category reply and
 * the map load finish independently, and the flags mQueryCategoryOk and mMapLoadOk let whichever
 * ends second finish the search layer setup. Taps, floor switches and location results all update
 * the shared current floor, the saved bubble object and the facility selection index.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorCompassWidget;
import com.autonavi.indoor2d.sdk.view.IndoorScaleWidget;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.indoor2d_mjex.util.ImageLoader;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.GetEmptySlotsBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.taobao.quatavio.business.QueryCategoryBusiness;
import com.taobao.quatavio.business.ShortStoreInfoBusiness;
import com.taobao.shoppingstreets.business.datatype.EmptySlotInfo;
import com.taobao.quatavio.business.datatype.NewSearchTipParam;
import com.taobao.quatavio.business.datatype.ShortStoreInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.shoppingstreets.helper.SearchHelper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.AnalysisUtils;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.IndoorMapPoiBubble;
import com.taobao.quatavio.utils.IndoorMapResult;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.GaodeUtils;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.IndoorFeedbackMenu;
import com.taobao.shoppingstreets.view.LcdNumberView;
import com.taobao.quatavio.view.MiaoIndoorMapView;
import com.taobao.quatavio.view.ShopSearchTopLayer;
import com.taobao.quatavio.widget.IndoorFloorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 室内地图页面
 * 包含详情浮层、定位、公共设施和空车位展示逻辑
 */
public class IndoorMapAndShopActivity extends IndoorBaseActivity implements View.OnClickListener, IndoorMapInterfaces.PoiBubble, IndoorMapInterfaces.PoiDetail {

    /**
     * Read into mStoreId in onCreate. A non-null value here or under GAODE_STORE_ID_KEY selects
     * FUNC mode unless a public facility type was also given. The two ids are passed together to
     * getObjectByFindId to find the store once the map has loaded.
     */
    public static final String INDOOR_STORE_ID_KEY = "INDOOR_STORE_ID_KEY";
    /**
     * Its value lands in mStoreFld, whose second underscore-separated part is parsed as the floor
     * number, so "x_3" opens floor 3. It is also the key under which the route page receives the
     * destination id.
     */
    public static final String GAODE_STORE_ID_KEY = "GAODE_STORE_ID_KEY";  //高德店铺id key
    /**
     * Any non-null value switches the page to PUBLIC mode. The string is compared as is with each
     * pub's mStrSNDTType when choosing a floor and when selecting facilities.
     */
    public static final String PUBLIC_DEVICES_TYPE = "PUBLIC_DEVICES_TYPE";  //公共设施类型的intent key
    /**
     * Both coordinates are read as doubles with -1 as the default, and if either equals -1 no
     * search point is passed on. The point is built longitude first, latitude second.
     */
    public static final String SEARCH_POI_LAT = "SEARCH_POI_LAT";  //搜索的poi lat
    public static final String SEARCH_POI_LON = "SEARCH_POI_LON";  //搜索的poi lon
    /**
     * Read with a default of 1 in SEARCH mode to pick the opening floor.
     */
    public static final String SEARCH_POI_FLOOR = "SEARCH_FLOOR";  //搜索poi的楼层
    /**
     * OnFacilitySelected puts the matched results under this key and the built query object under
     * SEARCH_OBJ before handing the intent to IndoorMapResult.
     */
    public static final String SELECT_LIST = "SELECT_LIST";
    /**
     * A serializable IndoorSearchResult under this key forces SEARCH mode, overriding PUBLIC and
     * FUNC.
     */
    public static final String SEARCH_OBJ = "SEARCH_OBJ";
    /**
     * When true, the search layer starts centred and the map centre is moved up once both the map
     * and the categories have loaded.
     */
    public static final String FROM_MAIN_ENTRY = "FROM_MAIN_ENTRY";
    /**
     * Only the presence of this extra is checked, never its value. It switches to PARKING mode
     * after all other mode rules have run.
     */
    public static final String INDOORMAP_TYPE_EMPTY_SLOTS = "INDOORMAP_TYPE_EMPTY_SLOTS";
    public static final String AR_OBJECT = "AR_OBJECT";

    private static final String TAG = IndoorMapAndShopActivity.class.getSimpleName();
    /**
     * Set to true only in DEFAULT mode inside onMapLoadingEnd.
     */
    private boolean mIsIndoorMapLoaded = false;  //是否加载了室内地图
    private IndoorMapResult mIndoorMapResult; //室内地图的检索相关业务逻辑
    private RectMJUrlImageView mMjUrlImageView;
    private IndoorCompassWidget mIndoorCompassWidget;//指南针
    private IndoorScaleWidget mIndoorScaleWidget; //indoor scale

    private ImageButton mIndoorLocationBtn;
    private TextView mCtrlCurrentFloor; //地图右上角当前楼层
    private TextView mShowCurrentFloor; //（蓝色的）当前显示的楼层
    private LinearLayout mDetailShopLayout; //详情 可点击

    private TextView mClassifyText;  //分类text
    private IndoorFloorView mFLoorExpand; //切换楼层的条
    private LinearLayout mFloorMin; //floor minimum
    private myFacilityAdapter mFacilityAdapter; //设施adapter
    private LinearLayout mFacilityLiearlayout; //设施的容器
    private LinearLayout mFacilityLiearlayoutMin;
    private myDockStateListener mDockStateListener;
    private int mFacilitySeletedId;
    private ListView mFacilityListView;
    private ListView mFacilityListViewMin;
    private ImageView mImgvFicilityUp;
    private ImageView mImgvFicilityDown;
    private TextView mTvParkingSpotHint;
    private LcdNumberView mTvParkingSpotNum;
    private LinearLayout mBizTagLayout;  //券标签
    private LinearLayout routeLayout;

    private ShopSearchTopLayer mShopSearchTopLayer;
    private QueryCategoryBusiness mQueryCategoryBusiness;
    /**
     * Each of these two flags marks one of two independent async results: this one the category
     * reply in queryHandler, the next one the end of onMapLoadingEnd. Whichever side completes
     * second sees the other flag set and calls initSearchInfos.
     */
    private boolean mQueryCategoryOk;
    private boolean mMapLoadOk;
    /**
     * Set only when the page is opened from the main entry. It tells both completion paths to call
     * moveViewCenterPointUp before initSearchInfos.
     */
    private boolean mIsMoveUpCase;
    private boolean mIsFromMainEntry;  //是否从主页面进入
    private LinearLayout mFeedbackBtnLayout;      //反馈入口
    private RelativeLayout mSelectPointLayout;    //反馈时候拖动的中心图标

    private GetEmptySlotsBusiness mGetEmptySlotsBusiness;
    private ShortStoreInfoBusiness mShortStoreInfoBusiness;
    /**
     * Zero when the extra is missing. onCreate finishes if this is not positive and mPoiId is
     * empty, and the public filter button is hidden when it is exactly 0.
     */
    private long mMallId;
    private String mStoreFld;
    private String mStoreId;
    private String mPublicType; //公共设施种类如洗手间
    private TIndoorObject mDetailIndoorObject;
    /**
     * Each entry is a map with a "type" key from parseFacilityServiceInfo, and updateFacilityInfo
     * adds "iconId", "iconIdSelected" and "name". The list index is the position used by both
     * facility ListViews and by mFacilitySeletedId.
     */
    private List<HashMap<String, Object>> mFacilityServiceList; //公共设施列表
    private IndoorMapType mIndoorMapType; //室内地图页面类型
    /**
     * Nine facility category codes. parseFacilityServiceInfo keeps only building categories found
     * here, and the adapter pairs types[i] with the name and icon at the same index, so the three
     * arrays must keep the same order and length.
     */
    private String[] types = new String("0100,0200,0300,0400,0600,0500,2001,2002,2101").split(",");
    /**
     * Guards moveViewCenterPointUp and moveViewCenterPointDown so each shift is applied once and
     * the two alternate. A second up call without a down in between is ignored.
     */
    private boolean mIsMapUpMoved;
    /**
     * True while the feedback menu is showing. onSingleClickTap returns at once, so map taps do
     * not open bubbles during point selection.
     */
    private boolean mIsSelectingPoint = false;
    /**
     * Records whether the detail panel was open, so the feedback menu can hide it in onShowing and
     * bring it back in onHiding.
     */
    private boolean mIsPoiDetailVisible = false;
    private RelativeLayout mDetailLayout;
    private RelativeLayout mShopSearchFilterTopbar;
    private IndoorMapPoiBubble mIndoorMapPoiBubble;  //详情浮层
    private TextView mShopNameText, mShopAddressText, mPriceText;
    private LinearLayout mPriceLayout;

    private String mapId = null;
    /**
     * -1 means no timed load is in progress; onSurfaceCreated stamps it, and onEnd reports and
     * resets it. The parking path requests data from handleSlotSData without stamping it, so that
     * load is reported with -1.
     */
    private long startLoadMapTime = -1;
    /**
     * The object whose bubble was last requested. It is set in showPoiBubbleOnMap even when that
     * method returns early, it is cleared when a tap on the empty map dismisses the bubble, and it
     * is required as the route destination.
     */
    private TIndoorObject mSavedTIndoorObject = null; //当前显示气泡的对象
    /**
     * Created while the activity is constructed, so it posts to the main thread. switchFloorEnd
     * removes and reposts mDismissShowingFloor on it.
     */
    private Handler mDefaultHander = new Handler();
    //隐藏蓝色的当前楼层提示
    private Runnable mDismissShowingFloor = new Runnable() {
        @Override
        public void run() {
            mShowCurrentFloor.setVisibility(View.GONE);
        }
    };

    /**
     * Chosen once in onCreate and switched on twice in onMapLoadingEnd. PARKING also blocks map
     * taps and changes where map data is requested.
     */
    enum IndoorMapType {  //地图页面类型
        DEFAULT, //默认
        PUBLIC, //公共设施
        FUNC,//指定店铺
        SEARCH, //检索
        PARKING  //车位分布
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the mode and ids from the intent, wires the views and the data callback, and
        // starts the category query. The map data itself is not requested here.
        super.onCreate(savedInstanceState);
        NavUrls.handleNavIndoorMapIntent(getIntent());
        setContentView(R.layout.activity_indoor_map_and_shop);
        //事件绑定
        findViewById(R.id.indoor_map_search).setOnClickListener(this);
        mCtrlCurrentFloor = (TextView) findViewById(R.id.indoor_floor_current);
        mShowCurrentFloor = (TextView) findViewById(R.id.indoor_show_current_floor);
        mTvParkingSpotHint = (TextView) findViewById(R.id.tv_floor);
        mTvParkingSpotNum = (LcdNumberView) findViewById(R.id.tv_park_spot_num);
        mFeedbackBtnLayout = (LinearLayout) findViewById(R.id.feed_back_btn_layout);
        mFeedbackBtnLayout.setOnClickListener(this);
        earlyOnCreate();

        // Mode precedence works as follows. A public type gives PUBLIC. A store id gives FUNC only
        // if the mode is not already PUBLIC. A search object overrides both. The parking extra,
        // checked after the mall id test, overrides everything. For example, an intent with both
        // PUBLIC_DEVICES_TYPE and SEARCH_OBJ opens in SEARCH mode.
        mIndoorMapType = IndoorMapType.DEFAULT;
        Intent intent = getIntent();
        IndoorSearchResult searchObject = null;
        // An exception while reading extras, such as a SEARCH_OBJ of another type failing the
        // cast, skips every assignment after it and leaves those fields at their defaults. The
        // page then continues.
        try {
            mPublicType = intent.getStringExtra(PUBLIC_DEVICES_TYPE);
            mStoreFld = intent.getStringExtra(GAODE_STORE_ID_KEY);
            mMallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
            mPoiId = intent.getStringExtra("INDOOR_GAODE_MALL_ID");
            searchObject = (IndoorSearchResult) intent
                    .getSerializableExtra(IndoorMapAndShopActivity.SEARCH_OBJ);
            mapId = intent.getStringExtra("MAP_ID");
            mIsFromMainEntry = intent.getBooleanExtra(IndoorMapAndShopActivity.FROM_MAIN_ENTRY, false);
                mStoreId = intent.getStringExtra(INDOOR_STORE_ID_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPublicType != null) {
            if (mIndoorMapType == IndoorMapType.DEFAULT) {
                mIndoorMapType = IndoorMapType.PUBLIC;
            }
        }
        if (mStoreFld != null || mStoreId != null ) {
            if (mIndoorMapType != IndoorMapType.PUBLIC) {
                mIndoorMapType = IndoorMapType.FUNC;
            }
        }
        if (searchObject != null) {
            mIndoorMapType = IndoorMapType.SEARCH;
        }
        // At least one mall identifier is needed. With neither, the page shows a toast and closes
        // before any view setup.
        if (TextUtils.isEmpty(mPoiId) && (mMallId <= 0)) {
            ViewUtil.showToast(getString(R.string.indoor_no_mall));
            finish();
            return;
        }
        // Parking mode replaces the indoor top bar with a titled bar whose left button closes the
        // page, shows the slot counter, and starts the slot request now. The map data is then
        // requested from handleSlotSData instead of onSurfaceCreated.
        if (intent.hasExtra(INDOORMAP_TYPE_EMPTY_SLOTS)) { //空闲车位展示
            mIndoorMapType = IndoorMapType.PARKING;
            BaseTopBarBusiness business = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
            business.setTopBarItemVisible(true,false,false,false,false);
            business.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            business.setTitle("车位分布");
            findViewById(R.id.indoor_topbar_layout).setVisibility(View.GONE);
            findViewById(R.id.l_rest_park_spot).setVisibility(View.VISIBLE);
            getEmptySlots(mMallId);
        }
        initIndoorTopBar();
        initIndoorView();
        //显示地图加载对话框
        showProgressDialog(getString(R.string.indoor_data_loading));
        mIndoorView.setSearchPoiId(mPoiId);
        mIndoorView.setIndoorCallBack(this);
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            // Set in onStarting from the cache check for mPoiId and passed to doUTLoadMap together
            // with the start time.
            boolean reqByCache = false;
            @Override
            public void onStarting() {
                reqByCache = mIndoorDataManager.hasCached(mPoiId);
            }

            @Override
            public void onEnd(int reason) {
                doUTLoadMap(mMallId, startLoadMapTime, reqByCache);
                startLoadMapTime = -1;
                dismissProgressDialog();
                // Only reason 1 continues to onMapLoadingEnd. Any other value shows an error and
                // closes the page.
                if(reason == 1){
                    onMapLoadingEnd();
                }else {
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    finish();
                    return;
                }
            }
        });
        MJLogUtil.logD(TAG, "time end of onCreate:"+System.currentTimeMillis());


        // In immersive mode the top bar is pushed down by the status bar height plus 5dp, and the
        // filter bar's filler is sized to the status bar. Otherwise the filler is hidden.
        if (isImmersed()) {
            LinearLayout topBarLayout = (LinearLayout) findViewById(R.id.indoor_topbar_layout);
            RelativeLayout.LayoutParams mkParams = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
            mkParams.topMargin = UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this, 5);

            setStatusBarDark(true);

            LinearLayout topBarFillpartLayout = (LinearLayout) findViewById(R.id.shop_search_filter_topbar_fillpart);
            LinearLayout.LayoutParams fillpartParams = (LinearLayout.LayoutParams) topBarFillpartLayout.getLayoutParams();
            fillpartParams.height = UIUtils.getStatusBarHeight(this);
        } else {
            findViewById(R.id.shop_search_filter_topbar_fillpart).setVisibility(View.GONE);
        }
        // The search layer receives queryHandler, the same handler the category query reports to.
        mShopSearchTopLayer = new ShopSearchTopLayer(this, queryHandler, mMallId, isImmersed());
        findViewById(R.id.shop_search_filter_topbar_total).setVisibility(View.GONE);

        // Started in parallel with the map load; the result arrives in queryHandler.
        queryCategory();
        if (mIsFromMainEntry) {
            mShopSearchTopLayer.setInitLayoutOnCenter();
            mIsMoveUpCase = true;
        }

        // A selection index of -1 means no facility is selected. The same adapter later serves
        // both the full and the mini facility list.
        mFacilityServiceList = new ArrayList<HashMap<String, Object>>();
        mFacilityAdapter = new myFacilityAdapter();
        mFacilitySeletedId = -1; //初始值-1
        mDockStateListener = new myDockStateListener();
        // Docking the search layer to the centre or the bottom shifts the map centre up or down
        // through myDockStateListener.
        mShopSearchTopLayer.registerDockStateListener(mDockStateListener);

    }

    /**
     * Shows a one-time guide overlay pointing at the shop list icon. The shown flag comes from
     * shared preferences. The overlay is positioned in a global layout callback so that the icon's
     * window location and size are already measured.
     */
    private void showGuideIfNeeded() {
        SharedPreferences sharedPreferences = SharePreferenceHelper.getInstance().getSharedPreferences();
        boolean indoorGuideHasShown = sharedPreferences.getBoolean("is_indoor_guide_has_shown", false);
        if(indoorGuideHasShown) return;



        final ImageView shopListIv = (ImageView) this.findViewById(R.id.indoor_list_round_iv);

        // Nothing happens if the icon is missing or not shown. The flag then stays false, so the
        // guide is tried again next time.
        if(shopListIv != null && shopListIv.isShown()) {
            final SharedPreferences finalSharedPreferences = sharedPreferences;
            shopListIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the overlay is added only once, even though later layout
                    // passes would call this listener again.
                    shopListIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int[] xy = new int[2];
                    shopListIv.getLocationInWindow(xy);
                    // getLocationInWindow includes the status bar. Outside immersive mode the
                    // content starts below it, so its height is subtracted to get a y inside the
                    // content area.
                    int positionY = xy[1] - (isImmersed() ? 0 :UIUtils.getStatusBarHeight(IndoorMapAndShopActivity.this));
                    // Shifts x left by a fixed fraction of the screen width. On a 1080px wide
                    // screen that is 1080 × 0.8639… ≈ 933px, so an icon at x 1000 gives 67.
                    int positionX = xy[0] - (int) (UIUtils.getScreenWidth(IndoorMapAndShopActivity.this) * 0.8639455782312925d);
                    // The guide image sits 60px below the icon's bottom edge.
                    int offsetY = positionY + shopListIv.getHeight()+ 60;


                    final ViewGroup guideRoot = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_indoor_brand_guide, null);
                    addContentView(guideRoot, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView guideIv = (ImageView) guideRoot.findViewById(R.id.guide_iv);
                    // setScrollX and setScrollY need API 14. Negative scroll values move the image
                    // content right and down by the computed offsets.
                    if(Build.VERSION.SDK_INT >= 14) {
                        guideIv.setScrollX(-positionX);
                        guideIv.setScrollY(-offsetY);
                    }

                    ImageView guidePointLayout = (ImageView) guideRoot.findViewById(R.id.view_tobe_guide);
                    ViewGroup.LayoutParams lp = guidePointLayout.getLayoutParams();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
                    // Aligns the highlight's right edge with the icon's right edge. On a 1080px
                    // screen, an icon at x 950 that is 100px wide gives a right margin of 30.
                    params.rightMargin = (int) UIUtils.getScreenWidth(IndoorMapAndShopActivity.this) - xy[0] - shopListIv.getWidth();
                    params.topMargin = positionY;

                    // A tap anywhere on the overlay removes it from its parent.
                    guideRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewGroup parent = (ViewGroup) guideRoot.getParent();
                            if(parent != null) {
                                parent.removeView(guideRoot);
                            }

                            guideRoot.setVisibility(View.GONE);

                        }
                    });
                    // The flag is saved as soon as the overlay is shown, not when it is dismissed.
                    // The guide therefore appears at most once, even if the page is left without a
                    // tap.
                    finalSharedPreferences.edit().putBoolean("is_indoor_guide_has_shown",true).commit();
                }
            });
        }
    }

    /**
     * Runs after map data loads successfully. A first switch on the mode fixes the opening floor
     * before the floor bar and map are built. A second switch applies the mode's selection once
     * the map is rendered. The facility list is then filled, and the search layer is finished if
     * the categories already arrived.
     */
    private void onMapLoadingEnd() {
        // The default opening floor of 1 is kept for DEFAULT and PUBLIC. It also stays 1 for FUNC
        // when only mStoreId was given.
        int selectFloor = 1;
        switch (mIndoorMapType) {
            case DEFAULT:
                selectFloor = 1;
                mCurrentFloor = 1;
                mIsIndoorMapLoaded = true;
                break;
            case PUBLIC:
                selectFloor = 1;
                mCurrentFloor = 1;
                break;
            case FUNC:
                try {
                    if (!TextUtils.isEmpty(mStoreFld)) {
                        // The floor is the second underscore-separated part of the store id, so
                        // "s_2" gives 2. If that part is missing or not a number, a toast shows
                        // and the whole method returns, so the floor bar, scale and facility list
                        // are not set up.
                        selectFloor = Integer.valueOf(mStoreFld.split("_")[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    return;
                }
                mCurrentFloor = selectFloor;
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                break;
            case SEARCH:
                selectFloor = getIntent().getIntExtra(SEARCH_POI_FLOOR, 1);
                mCurrentFloor = selectFloor;
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                break;
            // mCurrentFloor was already set by handleSlotSData to the first floor in the slot
            // reply. That floor's slot count is looked up in slotNums, and the slots are
            // highlighted by their source ids using the two ARGB colours.
            case PARKING :
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                mTvParkingSpotHint.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor) + "空车位数");
                mTvParkingSpotNum.setNumberText(mSlotFloorInfo.slotNums.get(mCurrentFloor).intValue(), LcdNumberView.AlignmentType.ALIGN_RIGHT, false);
                mIndoorView.setSelectColor(0x7095FF21, 0xFF6ED200);
                mIndoorView.setSelectObjList(mSlotFloorInfo.blankLocus);
                break;
        }
        // Parking shows only the floors named in the slot reply, translated to ids by name. Other
        // modes show every floor of the building.
        if (mIndoorMapType == IndoorMapType.PARKING) {
            initFloor(getFloorIdsByFloorNames(mSlotFloorInfo.floorNames), mSlotFloorInfo.floorNames);
        } else {
            initFloor(mIndoorDataManager.getAllFloorIds(), mIndoorDataManager.getAllFloorNonas());
        }
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);

        // The scale is set only once the view has a size. The current floor's bounds are then
        // fitted into the view size minus 40dp on each axis.
        int viewW = mIndoorView.getWidth();
        int viewH = mIndoorView.getHeight();
        if (viewW > 0 && viewH > 0) {
            int min = UIUtils.dip2px(this, 40);
            IndoorFloor currentFloor = mIndoorDataManager.getCurrentFloor();
            if (currentFloor == null) {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }
            float mapScale = GaodeUtils.getScale(currentFloor.mMinBoundRect.width(),
                    currentFloor.mMinBoundRect.height(), viewW - min, viewH - min);
            mIndoorView.setMapScale(mapScale);
        }

        // The floor bar and the feedback entry are revealed, and data is marked as loaded, only
        // after all earlier steps succeeded.
        mFLoorExpand.setVisibility(View.VISIBLE);
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));
        mFLoorExpand.setSelectFloor(mCurrentFloor);
        mFeedbackBtnLayout.setVisibility(View.VISIBLE);
        mIndoorDataLoaded = true;

        switch (mIndoorMapType) {
            case DEFAULT:
                break;
            case PUBLIC:
                //发起公共设备的搜索
                handlerPublicFromMall(mPublicType);
                // handlerPublicFromMall may first switch to the nearest floor that has the type.
                // The pub search then runs over the mall with selectFloor taken from the store id
                // when one is given, else 1, and the renderer highlights that type.
                ArrayList<IndoorSearchResult> list = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(
                        String.valueOf(mMallId), mPublicType);
                selectFloor = 1;
                if (mStoreFld != null) {
                    try {
                        selectFloor = Integer.valueOf(mStoreFld.split("_")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mIndoorMapResult.doSearchPubBack(mPublicType, list, selectFloor, null);
                mIndoorView.getIndoorRenderer().setSelectedPubType(mPublicType);
                break;
            case FUNC:
                try {
                    // The store is looked up by both ids and marked as both the search and the
                    // clicked object. Its bubble is then shown with the map recentred on it. If
                    // the store is not found, no bubble is shown.
                    mFLoorExpand.setSelectFloor(selectFloor);
                    TIndoorObject obj = mIndoorView.getObjectByFindId(mStoreFld, mStoreId);
                    if (obj != null) {
                        mIndoorView.setSearchPoiObj(obj);
                        mIndoorView.setClickedPoiObj(obj);
                        showPoiBubbleOnMap(obj, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEARCH:
                // The point is [longitude, latitude]. If either part is -1 the whole point is
                // dropped, and only the intent and the floor go to handleResult.
                double[] searchPoint = new double[2];
                searchPoint[0] = getIntent().getDoubleExtra(SEARCH_POI_LON, -1);
                searchPoint[1] = getIntent().getDoubleExtra(SEARCH_POI_LAT, -1);
                if (searchPoint[0] == -1 || searchPoint[1] == -1) {
                    searchPoint = null;
                }
                mIndoorMapResult.handleResult(getIntent(), mCurrentFloor, searchPoint);
                break;

        }
        // Redraws once, after all mode-specific selection has been applied.
        mIndoorView.refreshIndoorMap();
        showGuideIfNeeded();

        // 设施值列表初始化
        parseFacilityServiceInfo();
        // parseFacilityServiceInfo has just appended to the facility list. The full facility list
        // is shown first and the mini one hidden; onClick and onSingleClickTap swap them later.
        mFacilityLiearlayout.setVisibility(View.VISIBLE);
        mFacilityLiearlayoutMin.setVisibility(View.GONE);
        // Adds icon ids and names to the entries just parsed, so it must run after
        // parseFacilityServiceInfo and before the lists draw.
        mFacilityAdapter.updateFacilityInfo();
        mFacilityListView.setAdapter(mFacilityAdapter); //设施列表初始化
        // Both lists share one adapter and mFacilitySeletedId. Tapping the selected row again
        // resets the index to -1, which OnFacilitySelected treats as clearing the results. The
        // change is applied only when this list's container is visible.
        mFacilityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设施选中事件监听，再次点击已选中项则取消选中
                if (mFacilitySeletedId == position)
                    mFacilitySeletedId = -1;
                else
                    mFacilitySeletedId = position;
                if (mFacilityLiearlayout.getVisibility() == View.VISIBLE) {
                    mFacilityAdapter.notifyDataSetChanged();
                    OnFacilitySelected(mFacilitySeletedId);
                }

            }
        });

        // The mini list uses the same adapter, so a selection made in either list shows in both.
        mFacilityListViewMin.setAdapter(mFacilityAdapter); //设施列表初始化
        mFacilityListViewMin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设施选中事件监听，再次点击已选中项则取消选中
                if (mFacilitySeletedId == position)
                    mFacilitySeletedId = -1;
                else
                    mFacilitySeletedId = position;
                if (mFacilityLiearlayoutMin.getVisibility() == View.VISIBLE) {
                    mFacilityAdapter.notifyDataSetChanged();
                    OnFacilitySelected(mFacilitySeletedId);
                }
            }
        });
        mFacilityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Stops here if the page is closing, so the search layer is not touched after finish.
        if (isFinishing()) {
            return;
        }
        // If the categories already arrived, the deferred search setup is done here. Otherwise
        // queryHandler does it when they arrive, seeing mMapLoadOk set below.
        if (mQueryCategoryOk) {
            try {
                if (mIsMoveUpCase) {
                    moveViewCenterPointUp();
                }
                mShopSearchTopLayer.initSearchInfos(mIndoorDataManager.getAllFloorNonas(),
                        mIndoorDataManager.getAllFloorIds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set last, so queryHandler runs the search setup only after the map side is complete.
        mMapLoadOk = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking page properties. String concatenation turns a null mPoiId into the text "null".
        Properties properties = new Properties();
        properties.put("mallId", "" + mMallId);
        properties.put("gaodeMallId", "" + mPoiId);
        TBSUtil.updatePageProperties(this, properties);
    }

    private void initIndoorTopBar() {
        //初始化室内地图返回按钮和顶部筛选按钮
        findViewById(R.id.indoor_btn_back).setOnClickListener(this);
        RelativeLayout pubFilter = (RelativeLayout) findViewById(R.id.indoor_topbar_pub_filter);
        pubFilter.setOnClickListener(this);
        // A mall id of exactly 0 hides the public filter; a missing extra also reads as 0.
        if (mMallId == 0L){ //没有mall id 不显示
            pubFilter.setVisibility(View.GONE);
        }
        findViewById(R.id.indoor_floor_min).setOnClickListener(this);
        findViewById(R.id.imgv_facility_up_min).setOnClickListener(this);
        findViewById(R.id.imgv_facility_up).setOnClickListener(this);
        findViewById(R.id.imgv_facility_down).setOnClickListener(this);
        mFLoorExpand = (IndoorFloorView) findViewById(R.id.indoor_floor_expand);
        mFloorMin = (LinearLayout) findViewById(R.id.indoor_floor_min);

        mFacilityLiearlayout = (LinearLayout) findViewById(R.id.l_facility_list);
        mFacilityLiearlayoutMin = (LinearLayout) findViewById(R.id.l_facility_list_min);
        mFacilityListView = (ListView) findViewById(R.id.facility_tool_list);
        mFacilityListViewMin = (ListView) findViewById(R.id.facility_tool_list_min);
        mImgvFicilityUp = (ImageView) findViewById(R.id.imgv_facility_up);
        mImgvFicilityDown = (ImageView) findViewById(R.id.imgv_facility_down);
    }

    @Override
    protected void initIndoorView() {
        mIndoorView = (MiaoIndoorMapView) findViewById(R.id.indoor_mapview);
        super.initIndoorView();
        initBaseOverlayer(mIndoorView);
        // Both helpers receive this activity for several of their parameters; it implements the
        // bubble and detail interfaces declared on the class.
        mIndoorMapResult = new IndoorMapResult(this, this, this, mIndoorView,
                this, this, mIndoorDataManager);
        mIndoorMapPoiBubble = new IndoorMapPoiBubble(this, this, mIndoorView,
                this);

        mIndoorLocationBtn = (ImageButton) findViewById(R.id.indoor_btn_location); //定位按钮
        mIndoorLocationBtn.setOnClickListener(this);


        mDetailLayout = (RelativeLayout) findViewById(R.id.indoor_detail_layout); //详情弹框


        mSelectPointLayout = (RelativeLayout) findViewById(R.id.indoor_select_point_layout); //选点框


        findViewById(R.id.route_button).setOnClickListener(this); //去这里
        mBizTagLayout = (LinearLayout) findViewById(R.id.biztag_layout);
        routeLayout = (LinearLayout) findViewById(R.id.indoor_view_detail_route);
        // The route row and the location button start hidden.
        routeLayout.setVisibility(View.GONE);
        mIndoorLocationBtn.setVisibility(View.GONE);

        mShopNameText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_name);
        mShopAddressText = (TextView) mDetailLayout.findViewById(R.id.tv_poi_address);
        mClassifyText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_sale);
        mPriceText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_price);
        mPriceLayout = (LinearLayout) mDetailLayout.findViewById(R.id.l_shopping_item_price_detail);
        mMjUrlImageView = (RectMJUrlImageView) mDetailLayout.findViewById(R.id.l_shopping_item_image);
        // The red brand logo serves as both the loading placeholder and the error image.
        mMjUrlImageView.setDefaultId(R.drawable.icon_brand_logo_red);
	    mMjUrlImageView.setErrorId(R.drawable.icon_brand_logo_red);

        mDetailShopLayout = (LinearLayout) mDetailLayout.findViewById(R.id.indoor_view_detail_detail);
        findViewById(R.id.l_shopping_item_click_detail).setOnClickListener(this);

        //初始化比列尺和指南针
        mIndoorScaleWidget = (IndoorScaleWidget) findViewById(R.id.indoor_scale_widget);
        // The scale widget and the compass each get the map view, and the map view gets each
        // widget back, linking them in both directions.
        mIndoorScaleWidget.setIndoorMapView(mIndoorView);
        mIndoorView.setIndoorScaleWidget(mIndoorScaleWidget);

        mIndoorCompassWidget = (IndoorCompassWidget) findViewById(R.id.indoor_compass_widget);
        mIndoorCompassWidget.setIndoorCompassResource(R.drawable.indoor_compass_icon, mIndoorView);
        mIndoorView.setIndoorCompassWidget(mIndoorCompassWidget);

    }

    /**
     * 公共设施入口处理：当前楼层没有该设施时，切换到含有该设施的最近楼层
     * @param type
     */
    private void handlerPublicFromMall(final String type) {
        // Starts from the current floor. If that floor was not parsed, a data error shows and the
        // method stops.
        IndoorFloor floor = mIndoorDataManager.getCurrentFloor();
        if (floor == null) {
            ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
            return;
        }
        // Nothing to do when the current floor already has a pub of this type.
        for (IndoorPub pub : floor.mIndoorPubList) {
            if (pub.mStrSNDTType.equals(type)) {
                return;
            }
        }
        // Finds the current floor's index in the ordered floor id list. Distances below are
        // measured in list positions, not floor numbers.
        int currentIndex = -1;
        List<Integer> floorIds = mIndoorDataManager.getAllFloorIds();
        int index = 0;
        for (int floorId : floorIds) {
            if (mIndoorDataManager.getCurrentFloorId() == floorId) {
                currentIndex = index;
                break;
            }
            index++;
        }
        if (currentIndex == -1) { //没找到当前楼层
            return;
        }
        index = 0;
        int targetIndex = -1;
        for (int floorId : floorIds) {
            floor = mIndoorDataManager.getFloor(floorId);
            // A floor that fails to load aborts the whole search with an error toast.
            if (floor == null) {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }
            boolean isHasSame = false;
            for (IndoorPub pub : floor.mIndoorPubList) {
                if (pub.mStrSNDTType.equals(type)) {
                    isHasSame = true;
                    break;
                }
            }
            // Keeps the closest floor that has the type. A later floor replaces the target only if
            // it is strictly closer, so on a tie the earlier one in the list wins. Example: with
            // the current index 2 and the type on indices 0 and 3, index 0 is taken first
            // (distance 2), then index 3 (distance 1) replaces it.
            if (isHasSame) {  //当前楼层有符合的信息
                if (-1 == targetIndex) { //目标目前还是-1
                    targetIndex = index;
                } else if (Math.abs(targetIndex - currentIndex) > Math.abs(
                        index - currentIndex)) { //当前楼层距离更近才行
                    targetIndex = index;
                }
            }
            index++;
        }
        // If no floor has the type, the floor is left unchanged.
        if (-1 != targetIndex) { //找到楼层  跳入楼层
            switchFloor(floorIds.get(targetIndex), false);
        }
    }

    /**
     * 显示详情气泡
     *
     * @param obj
     */
    @Override
    public void showPoiBubbleOnMap(TIndoorObject obj, boolean isChangeCenter) {
        if (obj == null) {
            return;
        }
        // Saved before the early returns below, so it becomes the route destination even if no
        // bubble ends up shown.
        mSavedTIndoorObject = obj;
        Float mapScale = null;
        // When recentring, the scale is chosen so that the object's bounds fit an 80dp square,
        // capped at the floor's best scale. Without recentring, or when the bounds are empty,
        // mapScale stays null.
        if (isChangeCenter) {//要求以气泡中心位移，否则移动屏幕中心
            Float bestScale = mIndoorMapScale.getBestScale(mCurrentFloor);
            IndoorObject io = GaodeUtils.ObjectBySourceId(mIndoorDataManager,  mCurrentFloor, obj);
            // The object must resolve on the current floor; if it does not, no bubble is shown.
            if (io == null) {
                return;
            }
            if (io.mMinBoundRect != null && io.mMinBoundRect.width() > 0 && io.mMinBoundRect.height() > 0) {
                int max = UIUtils.dip2px(this, 80);
                mapScale = GaodeUtils.getScale(io.mMinBoundRect.width(), io.mMinBoundRect.height(), max, max);
                // If the fitted value exceeds the best scale for this floor, the best scale is
                // used instead.
                if (bestScale != null && mapScale > bestScale) {
                    mapScale = bestScale;
                }
            }
        }
        mIndoorMapPoiBubble.showPoiBubbleOnMap(obj, mCurrentFloor, mapScale);
        // Only shops fetch short store info. The reply in mHandler overwrites the detail fields
        // set by updateDetailViewInfo.
        if (isCommonShop(obj)) {
            getShortStoreInfo(obj.mCid, String.valueOf(mMallId));
        }
    }

    @Override
    public void dismissPoiBubble() {
        mIndoorMapPoiBubble.dismissPoiBubble(mCurrentFloor);
    }

    @Override
    public void updatePopBubble(TIndoorObject clickedPoiObj, boolean isChangeCenter) {
        // Null objects are ignored. Otherwise the object becomes both the search and the clicked
        // object before its bubble is shown.
        if (null != clickedPoiObj) {
            mIndoorView.setSearchPoiObj(clickedPoiObj);
            mIndoorView.setClickedPoiObj(clickedPoiObj);
            showPoiBubbleOnMap(clickedPoiObj, isChangeCenter);
        }
    }

    @Override
    public void showPoiDetail() {
        // mIsPoiDetailVisible mirrors the panel so that the feedback menu can hide and restore it.
        mDetailLayout.setVisibility(View.VISIBLE);
        mIsPoiDetailVisible = true;
    }

    @Override
    public void dismissPoiDetail() {
        mDetailLayout.setVisibility(View.GONE);
        mIsPoiDetailVisible = false;
    }

    @Override
    public void updatePoiDetail(TIndoorObject tIndoorObject) {
        updateDetailViewInfo(tIndoorObject);
    }

    /**
     * Fills the detail panel from the map object, falling back to default strings. It then clears
     * the price, tag and coupon views, so values from the previous object do not stay visible
     * while the store info reply is pending.
     */
    private void updateDetailViewInfo(TIndoorObject tIndoorObject) {
        String name = getString(R.string.indoor_no_detail);
        mDetailIndoorObject = tIndoorObject;
        String address = getString(R.string.indoor_no_address);
        if (!TextUtils.isEmpty(tIndoorObject.mAddress)) {
            address = tIndoorObject.mAddress;
        }
        // Objects of these two types get a fixed label instead of their name.
        if (tIndoorObject.mType == 400 || tIndoorObject.mType == 95) {//进出口
            name = getString(R.string.indoor_no_func);
        } else {
            if (!TextUtils.isEmpty(tIndoorObject.mName)) {
                name = tIndoorObject.mName;
            }
        }
        mPriceLayout.setVisibility(View.GONE);
        mClassifyText.setVisibility(View.INVISIBLE);
        mBizTagLayout.removeAllViews();
        // Shops show the detail row and a placeholder image. Anything else hides the row and uses
        // the drawable named "indoor_" plus the lowercased type; getIdentifier returns 0 when no
        // such drawable exists.
        if (isCommonShop(tIndoorObject)) {
            mDetailShopLayout.setVisibility(View.VISIBLE);
            mMjUrlImageView.needHolder();
        } else {
            mDetailShopLayout.setVisibility(View.GONE);
            //公共设施设置图标
            AnalysisUtils.uploadUsefulResource(thisActivity, "indoor_" + tIndoorObject.mStrSNDTType.toLowerCase());
            int resId = getResources().getIdentifier("indoor_" + tIndoorObject.mStrSNDTType.toLowerCase(),
                    "drawable", getPackageName());
            mMjUrlImageView.setImageResource(resId);
        }

        mShopNameText.setText(name);
        mShopAddressText.setText(address);
        //扩展对象的图片
        if (tIndoorObject.mIsExtObj) {
            // Extension objects hide the route row and show their detail text as the address.
            // Their image comes from ImageLoader by type, or is the red logo when no type is set.
            routeLayout.setVisibility(View.GONE);
            mShopAddressText.setText(tIndoorObject.mExtObjDetail);
            if (!TextUtils.isEmpty(tIndoorObject.mExtPubType)) {
                Bitmap result = ImageLoader.getInstance().loadImageByType(tIndoorObject.mExtPubType);
                mMjUrlImageView.setImageBitmap(result);
                return;
            }
            mMjUrlImageView.setImageResource(R.drawable.icon_brand_logo_red);
        }
    }

    /**
     * A shop is an object flagged isFunc whose mType is not in the excluded list; for example, an
     * isFunc object with mType 901 is not a shop. The result decides whether store info is
     * fetched, whether the detail row shows, and whether route tracking reports "shop" or "car".
     */
    private boolean isCommonShop(TIndoorObject tIndoorObject){
        int[] TYPES = new int[]{981209, 981210, 981211, 981212, 150900, 150903, 150904, 150905, 150906, 901, 94};
        if(!tIndoorObject.isFunc)
            return false;
        for (int i = 0 ;i<TYPES.length; i++){
            if (tIndoorObject.mType == TYPES[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // One Properties object is filled by whichever branch runs.
        Properties properties = new Properties();
        // The mini floor button and the mini facility up arrow both restore the expanded floor bar
        // and the full facility list, then scroll to the selected row. With nothing selected, the
        // position passed is -1.
        if (v.getId() == R.id.indoor_floor_min) { //mini
            mFloorMin.setVisibility(View.GONE);
            mFLoorExpand.setVisibility(View.VISIBLE);
            mFacilityLiearlayoutMin.setVisibility(View.GONE);
            mFacilityLiearlayout.setVisibility(View.VISIBLE);
            mFacilityListView.setSelection(mFacilitySeletedId);
            return;
        }
        if (v.getId() == R.id.imgv_facility_up_min) { //mini
            mFloorMin.setVisibility(View.GONE);
            mFLoorExpand.setVisibility(View.VISIBLE);
            mFacilityLiearlayoutMin.setVisibility(View.GONE);
            mFacilityLiearlayout.setVisibility(View.VISIBLE);
            mFacilityListView.setSelection(mFacilitySeletedId);
            return;
        }
        // Opens the search page. In SEARCH mode this page also closes, so the new search replaces
        // it instead of stacking.
        if (v.getId() == R.id.indoor_map_search) { //搜索
            SearchHelper.navToSearchActivity(this, mMallId, mPoiId, null,
                    null, null, "store", "搜索店铺", null, "Page_SearchMap");
            //统计事件
            try {
                properties.put("mallId", "" + mMallId);
                TBSUtil.ctrlClicked(this, "SearchClick", properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mIndoorMapType == IndoorMapType.SEARCH) {
                finishWithDefaultAnim();
            }
        } else if (v.getId() == R.id.indoor_view_detail_detail) {
            //商户详情，不处理
        } else if (v.getId() == R.id.route_button) {
            //统计事件
            String gaodeShopId = mDetailIndoorObject.getStrFID();
            // Tracking runs before switchCheck, so a route tap is recorded even when the check
            // stops it.
            properties.put("gaodeMallId", "" + mPoiId);
            properties.put("gaodeShopId", gaodeShopId);
            properties.put("type", isCommonShop(mDetailIndoorObject)?"shop":"car");
            sendUserTrack("Routing", properties);

            if(!switchCheck())
                return;

            // Three cases follow. If locating is on, a fix exists and a destination is saved, the
            // route page opens with the last located point as its start. If locating is on but
            // that condition fails, the mode becomes ROUTING, so afterLocated opens the route when
            // a fix arrives. Otherwise locating starts in ROUTING mode.
            if (mIsIndoorLocating && mLocated && mLastLocatingResult != null
                    && mSavedTIndoorObject != null) { //跳转去到页面
                if (!NetworkUtil.isNetworkConnected()) {
                    ViewUtil.showToast(getString(R.string.no_net));
                    return;
                }
                Intent intent = new Intent(this, IndoorRouteNewActivity.class);
                intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                intent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", ""+mPoiId);
                intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                startActivity(intent);
            } else if (mIsIndoorLocating) { //正在定位，等待定位结果
                mLocatingMode = LocatingMode.ROUTING;
                super.showLocatingProgressDialog();
            } else {
                doLocationLogic(LocatingMode.ROUTING);
            }
        } else if (v.getId() == R.id.indoor_btn_back) { //退出
            TBSUtil.ctrlClicked(this, "GoBack", properties);
            exitIndoorMap();
        } else if (v.getId() == R.id.indoor_btn_location) { //定位
            doLocationLogic(LocatingMode.MANUAL);
        }else if (v.getId() == R.id.l_shopping_item_click_detail) { //跳转详情
            // Opens the shop page only when the object has a non-empty id and the shop row is
            // visible, which holds only for shops.
            String gaodeShopId = mDetailIndoorObject.getStrFID();
            if(TextUtils.isEmpty(gaodeShopId)) {
                return;
            }
            if(mDetailShopLayout.getVisibility() != View.VISIBLE)
                return;
            NavUrls.jump2Poi(thisActivity,mDetailIndoorObject.mStrAutonaviPID+"");
            //统计
            properties.put("gaodeMallId", ""+mPoiId);
            properties.put("gaodeShopId", gaodeShopId);
            sendUserTrack("ShopDetail",properties);
        }
        else if (v.getId() == R.id.feed_back_btn_layout) {         //反馈
            // While the menu shows, its callbacks hide the detail panel and bubble; on hiding,
            // they restore them if the panel had been open. Meanwhile mIsSelectingPoint blocks map
            // taps.
            showFeedbackMenu();
            mFeedbackMenu.setFeedbackMenuInterface(new IndoorFeedbackMenu.FeedbackMenuInterface() {
                @Override
                public void onHiding() {  //隐藏

                    if (mIsPoiDetailVisible) {
                        mDetailLayout.setVisibility(View.VISIBLE);
                        mIndoorMapPoiBubble.setIsShowing(true,mCurrentFloor);
                    }
                    mIsSelectingPoint = false;
                    mFeedbackBtnLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onShowing() {
                    if (mIsPoiDetailVisible) {
                        mDetailLayout.setVisibility(View.GONE);
                        mIndoorMapPoiBubble.setIsShowing(false,mCurrentFloor);
                    }
                    mIsSelectingPoint = true;
                    mFeedbackBtnLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSubmit(String type) {
                    Properties properties = new Properties();
                    properties.put("gaodeMallId", ""+mPoiId);
                    properties.put("type", type);
                    TBSUtil.ctrlClicked(IndoorMapAndShopActivity.this, "IssueReportSubmit", properties);
                }
            });
            properties.put("gaodeMallId", ""+mPoiId);
            TBSUtil.ctrlClicked(this, "IssueReport", properties);
        }
    }

    private void exitIndoorMap(){
        //退出室内地图
        finish();
    }

    @Override
    protected void afterLocated(LocatingResult locatingResult, int errorCode) {
        if (mIndoorMapType == IndoorMapType.PARKING) {
            if (!isFloorContainSlots(locatingResult.z)) {
                ViewUtil.showToast(getString(R.string.park_no_park));
                stopLocation();
                return;
            }
        }
        mFLoorExpand.setSelectFloor(mLocatedFloor);
        mFLoorExpand.setLocationFLoor(mLocatedFloor);


        switch (mLocatingMode) {
            case NORMAL:
                switchFloor((int)locatingResult.z,false);
                break;
            case ROUTING: //去这里
                // Reset first, so later fixes return to NORMAL handling even when the route cannot
                // open.
                mLocatingMode = LocatingMode.NORMAL;
                if (mSavedTIndoorObject == null) {
                    return;
                }
                if (!NetworkUtil.isNetworkConnected()) {
                    ViewUtil.showToast(getString(R.string.no_net));
                    return;
                }
                Intent intent = new Intent(this, IndoorRouteNewActivity.class);
                intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                intent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", ""+mPoiId);
                intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                startActivity(intent);
                break;
            case MANUAL:
                switchFloor((int)locatingResult.z,false);
                mLocatingMode = LocatingMode.NORMAL;
                // Applies a fixed zoom, then converts the located lon/lat to screen and then
                // canvas coordinates and moves that point to the view centre.
                mIndoorView.setMapScale(0.05f);
                float[] canvasPt = mIndoorView.convertScreenPtToCanvasPt(mIndoorView
                        .convertLonlatToScreenPt(new double[]{locatingResult.x, locatingResult.y}));
                mIndoorView.movePointToViewCenter(new PointF(canvasPt[0], canvasPt[1]), true);
                mIndoorView.refreshIndoorMap();
                break;
        }
    }





    @Override
    protected void onBuildingLocateFailed() {
        // Automatic NORMAL locating fails silently; only the user-triggered MANUAL and ROUTING
        // modes show a toast.
        if ((mLocatingMode == LocatingMode.MANUAL) || (mLocatingMode == LocatingMode.ROUTING)) {
            ViewUtil.showToast(getString(R.string.indoor_location_failed));
        }
    }

    @Override
    protected void showLocatingProgressDialog() {
        // Same mode rule as onBuildingLocateFailed, applied to the progress dialog.
        if ((mLocatingMode == LocatingMode.MANUAL) || (mLocatingMode == LocatingMode.ROUTING)) { //手动模式才显示
            super.showLocatingProgressDialog();
        }
    }

    @Override
    protected void onSetLocatingState(boolean begin) {
        // Blue icon while locating, grey otherwise.
        if (begin) {
            mIndoorLocationBtn.setImageResource(R.drawable.locate_blue);
        } else {
            mIndoorLocationBtn.setImageResource(R.drawable.locate_gray);
        }
    }

    @Override
    public void onSurfaceCreated() {
        //surface创建完成后请求室内数据，车位模式在获取到车位数据后再请求
        if (mIndoorMapType != IndoorMapType.PARKING) {
            // Stamps the start time used for load timing. Parking mode skips this because its
            // request waits for the slot reply.
            startLoadMapTime = System.currentTimeMillis();
            mIndoorDataManager.requestIndoorData(this, mPoiId);
        }
    }


    @Override
    public void switchFloorEnd(int floor) {
        super.switchFloorEnd(floor);
        //切换楼层后更新楼层显示和气泡
        dismissProgressDialog();
        //蓝色当前楼层处理
        mShowCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floor));
        // The blue floor label shows for one second after the latest switch. Removing the pending
        // hide first restarts the timer when switches come in quick succession.
        mShowCurrentFloor.setVisibility(View.VISIBLE);
        mDefaultHander.removeCallbacks(mDismissShowingFloor);
        mDefaultHander.postDelayed(mDismissShowingFloor, 1000);


        //切换楼层气泡  中心移动
        showPoiBubbleOnMap(mIndoorView.getSearchPoiObj(), true);

        // The floor text and bar follow the new floor, and parking mode also updates the count
        // label from slotNums.
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floor));
        mFLoorExpand.setSelectFloor(floor);
        if (mIndoorMapType == IndoorMapType.PARKING) {
            mTvParkingSpotHint.setText(mIndoorDataManager.getFloorNonaByFloorId(floor) + "空车位数");
            mTvParkingSpotNum.setNumberText(mSlotFloorInfo.slotNums.get(floor).intValue(), LcdNumberView.AlignmentType.ALIGN_RIGHT, false);
        }
    }

    /*
     * 当sdk 出现单击事件处理
     */
    @Override
    public void onSingleClickTap(MotionEvent event) {
        // Taps are ignored while the feedback menu is selecting a point, and in parking mode.
        if (mIsSelectingPoint || (mIndoorMapType == IndoorMapType.PARKING)) {
            return;
        }
        TIndoorObject clickedObj =  mIndoorView.getClickedPoiObj();
        // A tap on the empty map while a bubble is saved dismisses the bubble and clears the saved
        // object. If the floor bar was collapsed, it also expands the bar and the full facility
        // list again.
        if (clickedObj == null && mSavedTIndoorObject != null) {
            dismissPoiBubble();
            mSavedTIndoorObject = null;
            if (mFloorMin.getVisibility() == View.VISIBLE) {
                mFloorMin.setVisibility(View.GONE);
                mFLoorExpand.setVisibility(View.VISIBLE);
                mFacilityLiearlayoutMin.setVisibility(View.GONE);
                mFacilityLiearlayout.setVisibility(View.VISIBLE);
                mFacilityListView.setSelection(mFacilitySeletedId);
            }
        }

        // Objects without an id get no bubble.
        if (clickedObj == null || clickedObj.getStrFID() == null) {
            return;
        }
        //显示气泡
        showPoiBubbleOnMap(clickedObj, false);
        // The bubble is shown without recentring. Showing it collapses the floor bar and the
        // facility list to their mini forms, keeping the facility selection in view.
        if (mFLoorExpand.getVisibility() == View.VISIBLE){
            mFLoorExpand.setVisibility(View.GONE);
            mFloorMin.setVisibility(View.VISIBLE);
            mFloorMin.forceLayout();
            mFacilityLiearlayout.setVisibility(View.GONE);
            mFacilityLiearlayoutMin.setVisibility(View.VISIBLE);
            mFacilityListViewMin.setSelection(mFacilitySeletedId);
        }
        // Tracks the selected object's id and name for this mall.
        Properties properties = new Properties();
        properties.put("gaodeMallId", ""+mPoiId);
        properties.put("gaodePoiId", "" + clickedObj.getStrFID());
        properties.put("shopName", "" + clickedObj.mName);
        TBSUtil.ctrlClicked(this, "POISelect", properties);
    }


    /**
     * Slot results arrive on mHandler. Any earlier request object is destroyed before a new one
     * replaces it.
     */
    private void getEmptySlots(long mallId) {
        long userId = PersonalModel.getInstance().getCurrentUserId();
        if (mGetEmptySlotsBusiness != null) {
            mGetEmptySlotsBusiness.destroy();
            mGetEmptySlotsBusiness = null;
        }
        mGetEmptySlotsBusiness = new GetEmptySlotsBusiness(mHandler, this);
        mGetEmptySlotsBusiness.query(userId, mallId, "");
    }

    private void getShortStoreInfo(String cid, String mallId) {
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        // The previous store info request object is destroyed first, so each new bubble replaces
        // it; results reach mHandler.
        mShortStoreInfoBusiness = new ShortStoreInfoBusiness(mHandler, this);
        mShortStoreInfoBusiness.query(cid, mallId);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Slot success goes to handleSlotSData. Both slot failure codes close the page,
            // because in parking mode the map request only follows slot data. Store info success
            // fills the panel, and store info failure resets the logo.
            switch (msg.what) {
                case 90010: //空车位获取成功
                    EmptySlotInfo emptySlotInfo = (EmptySlotInfo) msg.obj;
                    handleSlotSData(emptySlotInfo);
                    break;
                case 90011:
                case 90012:
                    dismissProgressDialog();
                    ViewUtil.showToast(getString(R.string.indoor_no_slot_data));
                    finish();
                    break;
                case 90052: //店铺简要信息获取成功
                    ShortStoreInfo data = (ShortStoreInfo) msg.obj;
                    handleShortStoreInfoData(data);
                    break;
                case 90053:
                    mMjUrlImageView.setImageResource(R.drawable.icon_brand_logo_red);
                    break;
            }
        }
    };


    /**
     * Holds the parking reply. slotNums maps floor number to slot count, blankLocus holds the
     * source ids of the slots on every floor, and floorNums and floorNames are parallel lists in
     * reversed reply order.
     */
    class SlotFloorInfo {
        HashMap<Integer, Integer> slotNums = new HashMap<Integer,Integer>();
        List<String> blankLocus;     //空车位列表
        List<Integer> floorNums;
        List<String> floorNames;
    }
    /**
     * Created eagerly so that isFloorContainSlots can run before any reply; floorNums stays null
     * until one arrives.
     */
    private SlotFloorInfo mSlotFloorInfo = new SlotFloorInfo();


    private void handleSlotSData(EmptySlotInfo emptySlotInfo) {
        // A null or empty reply returns without requesting indoor data.
        if ((emptySlotInfo == null) || (emptySlotInfo.floorSubList.size() == 0)) {
            return;
        }
        List<EmptySlotInfo.FloorSlots> floorSlotsList = emptySlotInfo.floorSubList;
        List<String> slotGdSrcIdLocusList = new ArrayList<String>();
        for (int i = 0; i < floorSlotsList.size(); i++) {
            List<EmptySlotInfo.Slot> slotList= floorSlotsList.get(i).floorSlots;
            for(int slotNum =0; slotNum<slotList.size(); slotNum++){
                slotGdSrcIdLocusList.add(slotList.get(slotNum).gdSourceId);
            }
            // Counts are stored per floor: floor 2 with three slots stores 2→3.
            mSlotFloorInfo.slotNums.put(floorSlotsList.get(i).floorNum,slotList.size());
        }

        List<EmptySlotInfo.Floor> floorSubList = emptySlotInfo.floorNums;
        final List<Integer> floorIdList = new ArrayList<Integer>();
        final List<String> floorNameList = new ArrayList<String>();
        // Walks the reply backwards, so floors [B1, B2, B3] become [B3, B2, B1]. Ids and names
        // stay paired by index.
        for (int i = floorSubList.size() - 1; i >= 0; i--) {
            floorIdList.add(floorSubList.get(i).num);
            floorNameList.add(floorSubList.get(i).name);
        }
        // The map opens on the first floor listed in the slot groups.
        mCurrentFloor = floorSlotsList.get(0).floorNum; //楼层处理
        mSlotFloorInfo.blankLocus = slotGdSrcIdLocusList;
        mSlotFloorInfo.floorNums = floorIdList;
        mSlotFloorInfo.floorNames = floorNameList;
        // In parking mode, this is where map data is requested, after the slot data it depends on
        // has been stored.
        mIndoorDataManager.requestIndoorData(IndoorMapAndShopActivity.this, mPoiId); //请求数据
    }

    /**
     * Overwrites the detail fields set from the map object with the store's own name, address and
     * logo. It then adds the price, tag and coupon icons, and finally limits the name width so the
     * tags fit beside it.
     */
    private void handleShortStoreInfoData(ShortStoreInfo shortStoreInfo) {
        mShopNameText.setText(shortStoreInfo.name);
        mShopAddressText.setText(shortStoreInfo.address);
        mMjUrlImageView.setImageUrl(shortStoreInfo.logoUrl);

        // The price shows with a ¥ prefix. With both price and tag present, the tag gets a " | "
        // separator, so price 80 and tag X read "¥80" and " | X".
        if(shortStoreInfo.attributes.averagePrice!=null){
            mPriceLayout.setVisibility(View.VISIBLE);
            mPriceText.setText("¥" + shortStoreInfo.attributes.averagePrice);
        }
        if(shortStoreInfo.attributes.tag != null){
            mClassifyText.setVisibility(View.VISIBLE);
            if(shortStoreInfo.attributes.averagePrice!=null){
                mClassifyText.setText(" | " + shortStoreInfo.attributes.tag);
            }else{
                mClassifyText.setText(shortStoreInfo.attributes.tag);
            }
        }

    	// Tags are cleared again before adding, so a reply never adds to icons already in the row.
    	mBizTagLayout.removeAllViews();
    	List<ShortStoreInfo.QuanBizTag> list = shortStoreInfo.attributes.quanBizTags;
		if (list != null) {
			for (ShortStoreInfo.QuanBizTag quanBizTag : list) {
				View view = getQuanView(quanBizTag);
				if (view != null) {
					mBizTagLayout.addView(view);
				}
			}
		}

        LinearLayout nameBackground = (LinearLayout) (findViewById(R.id.shop_name_layout));
        // The tags are measured unconstrained to get their natural width. The name's maximum width
        // is the row width minus that width minus 10px, so a 600px row with 150px of tags gives
        // the name 440px. A negative result leaves the previous limit in place.
        mBizTagLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int nameWidthThreshold = nameBackground.getMeasuredWidth() - mBizTagLayout.getMeasuredWidth() - 10;
    	if (nameWidthThreshold >= 0) {
    		mShopNameText.setMaxWidth(nameWidthThreshold);
    	}
    }

    /**
     * Only bizTag 9 and 13 have icons. Any other tag returns null, and the caller skips it.
     */
    public View getQuanView(ShortStoreInfo.QuanBizTag quanBizTag){
		View view =	LayoutInflater.from(this).inflate(R.layout.item_quan_imageview, null);
		ImageView quanIV = (ImageView)view.findViewById(R.id.quan_iv);
		int what = 0;
		switch (quanBizTag.bizTag) {
			case 9:
				what = R.drawable.ic_quan_queue;
				break;
			case 13:
				what =R.drawable.ic_quan_quan;
				break;
			default:
				return null;
		}
		quanIV.setImageResource(what);
		return view;
	}

    @Override
    public void onDestroy() {
        // Releases every pending request object and the search layer.
        super.onDestroy();
        if (mGetEmptySlotsBusiness != null) {
            mGetEmptySlotsBusiness.destroy();
            mGetEmptySlotsBusiness = null;
        }

        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }

        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.destroy();
            mQueryCategoryBusiness = null;
        }

        if (mShopSearchTopLayer != null) {
            mShopSearchTopLayer.destroy();
        }
    }

    private boolean isFloorContainSlots(int floor) {
        // False until slot data arrives.
        if ((mSlotFloorInfo == null) || (mSlotFloorInfo.floorNums == null)) {
            return false;
        }
        return mSlotFloorInfo.floorNums.contains(floor);
    }

    /**
     * Both lists must be non-null and non-empty; otherwise a toast shows and the floor bar is not
     * initialised.
     */
    private boolean initFloor(final List<Integer> floorIdList, final List<String> floorNameList) {
        if ((floorIdList == null) || (floorIdList.size() < 1) || (floorNameList == null)
                || (floorNameList.size() < 1)) {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            return false;
        }
        mFLoorExpand.initFloors(IndoorMapAndShopActivity.this, floorIdList, floorNameList);
        return true;
    }

    private List<Integer> getFloorIdsByFloorNames(List<String> floorNames) {
        final List<String> allFloorNonas = mIndoorDataManager.getAllFloorNonas();
        final List<Integer> allFloorIds = mIndoorDataManager.getAllFloorIds();
        List<Integer> floorIds = new ArrayList<Integer>();
        // Returns null if either building list is missing or the two lists differ in size;
        // initFloor then shows an error.
        if ((floorNames == null) || (allFloorNonas == null) || (allFloorIds == null)
                || (allFloorIds.size() != allFloorNonas.size())) {
            return null;
        }
        // Slot floor names with no match in the building are skipped, so the result can be shorter
        // than the names list, and its order follows floorNames. Example: names [B2, B1] with
        // building names [B1, B2] and ids [-1, -2] give [-2, -1].
        for (int i = 0; i < floorNames.size(); i++) {
            for (int j = 0; j < allFloorNonas.size(); j++) {
                if (floorNames.get(i).equals(allFloorNonas.get(j))) {
                    // Building names and ids are paired by index, which is why the sizes must be
                    // equal.
                    floorIds.add(allFloorIds.get(j));
                    break;
                }
            }
        }
        return floorIds;
    }

    /**
     * Runs the category query for this mall and the last selected city; the reply goes to
     * queryHandler.
     */
    private void queryCategory() {
        NewSearchTipParam param = new NewSearchTipParam();
        param.mallId = mMallId;
        String cityName = PersonalModel.getInstance().getLastSelectCityName();
        String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        // String.valueOf of a long is never empty, so userId is always set.
        if (!TextUtils.isEmpty(userId)) {
            param.userId = userId;
        }
        param.cityCodeOrName = cityName;
        // Any earlier query object is destroyed before the new one is created.
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.destroy();
            mQueryCategoryBusiness = null;
        }
        mQueryCategoryBusiness = new QueryCategoryBusiness(queryHandler, this);
        mQueryCategoryBusiness.query(param);
    }

    Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finish are ignored.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 39313: //无网络
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;

                case 61037: //分类获取成功
                    MtopTaobaoTaojieQryPoiCategoriesResponseData mtopTaobaoTaojieQryPoiCategoriesResponseData = (MtopTaobaoTaojieQryPoiCategoriesResponseData) msg.obj;

                    mShopSearchTopLayer.InitCategoryInfo(mtopTaobaoTaojieQryPoiCategoriesResponseData);
                    // If the map finished first, the deferred centre shift and search setup happen
                    // here. Any exception is printed, and the flag is still set.
                    if (mMapLoadOk) {
                        try {
                            if (mIsMoveUpCase) {
                                moveViewCenterPointUp();
                            }
                            mShopSearchTopLayer.initSearchInfos(mIndoorDataManager.getAllFloorNonas(),
                                    mIndoorDataManager.getAllFloorIds());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Set even if the setup threw, so a later onMapLoadingEnd runs the setup
                    // itself.
                    mQueryCategoryOk = true;
                    break;
                case 61038:
                    ViewUtil.showToast(getString(R.string.mall_get_select_category_list_failed));
                    break;

                case 61039:
                    ViewUtil.showToast(getString(R.string.mall_not_category_list_failed));
                    break;
            }
        }
    };


    //	公共设施列表，共9种类型
    private boolean parseFacilityServiceInfo() {
        // Appends one entry for each building category whose lowercased code is among types, in
        // the building's order. It returns false and adds nothing when there is no building or no
        // category list.
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        if (building == null) {
            return false;
        }
        List<ClassfyInfo> infos = building.mAllPubCategory;
        if (infos == null || infos.size() <= 0) {
            return false;
        }
        for (int i = 0; i < infos.size(); i++) {
            String type = infos.get(i).getClassfyType().toLowerCase();
            if (!TextUtils.isEmpty(type) && Arrays.asList(types).contains(type)) {
                HashMap<String, Object> facilityItem = new HashMap<String, Object>();
                facilityItem.put("type", type);
                mFacilityServiceList.add(facilityItem);
            }
        }
        return true;
    }

    /**
     * 公共设施选择事件
     *
     * @param pos 选中的公共设施位置，小于0时清除设施结果
     */
    public void OnFacilitySelected(int pos) {
        if (pos < 0) {
            mIndoorMapResult.clearFacilityResult();
            return;
        }
        // pos indexes mFacilityServiceList, the same index the adapter draws.
        HashMap<String, Object> mHashMap = mFacilityServiceList.get(pos);
        if (mHashMap == null) {
            return;
        }
        IndoorSearchResult mTempObj = new IndoorSearchResult();
        // The stored code is uppercased before selecting. The results and the query object travel
        // in an intent to handleFacilityResult, together with the current floor.
        mTempObj.mSndtType = mHashMap.get("type").toString().toUpperCase();
        mTempObj.isFromSearchPubBack = true;
        Intent intent = new Intent();
        List<IndoorSearchResult> resultList = mIndoorDataManager.selectBySNDTType(String.valueOf(mMallId), mTempObj.mSndtType);
        intent.putExtra(SELECT_LIST, (ArrayList<IndoorSearchResult>) resultList);
        intent.putExtra(SEARCH_OBJ, mTempObj);
        mIndoorMapResult.handleFacilityResult(intent, mCurrentFloor,null);
    }

    class myFacilityAdapter extends BaseAdapter {

        /**
         * Builds two lookups keyed by type code, giving types[i] the i-th name and the i-th icon.
         * The loop runs types.length times and reads that many entries from each split list, so
         * all three lists must keep the same order.
         */
        public myFacilityAdapter() {
            mapFacilityTypeName = new HashMap<String, String>();
            mapFacilityTypeIcon = new HashMap<String, String>();
            String[] nameEntrance = new String("卫生间,母婴室,收银台,服务台,缴费机,ATM机,直梯,扶梯,出入口").split(",");
            String[] iconEntrance = new String("washroom,infantile,cashier,service,payment,atm,elevator,escalator,gate").split(",");
            int len = types.length;
            for (int i = 0; i < len; i++) {
                mapFacilityTypeIcon.put(types[i], iconEntrance[i]);
                mapFacilityTypeName.put(types[i], nameEntrance[i]);
            }
        }

        private Map<String, String> mapFacilityTypeIcon;
        private Map<String, String> mapFacilityTypeName;

        /**
         * Resolves each entry's icons as the drawables named "indoor_" + icon and "indoor_" + icon
         * + "_selected". The keys are added only when both drawables exist, and codes without a
         * name or icon are skipped.
         */
        public void updateFacilityInfo() {
            int count = mFacilityServiceList.size();
            for (int i = 0; i < count; i++) {
                HashMap<String, Object> hashMap = mFacilityServiceList.get(i);
                if (hashMap.get("type") != null) {
                    try {
                        String type = (String) hashMap.get("type");
                        String iconStr = mapFacilityTypeIcon.get(type);
                        String nameStr = mapFacilityTypeName.get(type);
                        if (TextUtils.isEmpty(iconStr) || TextUtils.isEmpty(nameStr)) {
                            continue;
                        }
                        int id = 0;
                        int idSelected = 0;
                        AnalysisUtils.uploadUsefulResource(thisActivity, "indoor_" + iconStr);
                        AnalysisUtils.uploadUsefulResource(thisActivity, "indoor_" + iconStr + "_selected");
                        id = getResources().getIdentifier("indoor_" + iconStr, "drawable", getPackageName());
                        idSelected = getResources().getIdentifier("indoor_" + iconStr + "_selected", "drawable", getPackageName());
                        if (id > 0 && idSelected > 0) {
                            hashMap.put("iconId", id);
                            hashMap.put("iconIdSelected", idSelected);
                            hashMap.put("name", nameStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mFacilityServiceList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFacilityServiceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            facilityHolder mHolder;
            // Standard holder reuse: a recycled row keeps its holder in the view tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_indoor_facility, null);
                mHolder = new facilityHolder();
                mHolder.imgv = (ImageView) convertView.findViewById(R.id.imgv_facility);
                mHolder.tv = (TextView) convertView.findViewById(R.id.tv_facility);
                convertView.setTag(mHolder);
            } else {
                mHolder = (facilityHolder) convertView.getTag();
            }
            try {
                HashMap<String, Object> mHashMap = mFacilityServiceList.get(position);
                // The selected row uses the selected icon and blue text; all others use the normal
                // icon and grey text.
                if (position == mFacilitySeletedId) {
                    mHolder.imgv.setImageResource((Integer) mHashMap.get("iconIdSelected"));
                    mHolder.tv.setTextColor(Color.parseColor("#419BF9"));
                } else {
                    mHolder.imgv.setImageResource((Integer) mHashMap.get("iconId"));
                    mHolder.tv.setTextColor(Color.parseColor("#666666"));
                }
                mHolder.tv.setText((String) mHashMap.get("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class facilityHolder {
            ImageView imgv;
            TextView tv;
        }
    }

    /**
     * 搜索浮层停靠位置的监听类
     */
    class myDockStateListener implements ShopSearchTopLayer.DockStateListener {

        /**
         * A centre dock shifts the map centre up; a bottom dock shifts it back.
         */
        @Override
        public void onDockToCenter() {
            moveViewCenterPointUp();
        }

        @Override
        public void onDockToBottom() {
            moveViewCenterPointDown();
        }

    }

    /**
     * 地图中心点上移
     */
    private void moveViewCenterPointUp() {
        // Moves the map so that the screen point 108dp below the centre becomes the view centre,
        // which shifts the content upward. On a 1080×1920 screen at density 3, that point is (540,
        // 1284).
        if (mIsMapUpMoved) {
            return;
        }
        int width = (int) UIUtils.getScreenWidth(this);
        int hHeight = (int) UIUtils.getScreenHeight(this);
        int minus = UIUtils.dip2px(this, 108);

        if (mIndoorView != null) {
            float[] mapPoint = mIndoorView.convertScreenPtToCanvasPt(new float[]{width / 2, hHeight / 2 + minus});
            PointF pt = new PointF(mapPoint[0], mapPoint[1]);
            mIndoorView.movePointToViewCenter(pt, true);
            // The flag is set only when the view exists, so a call made without a map view can be
            // repeated later.
            mIsMapUpMoved = true;
        }
    }

    /**
     * 地图中心点恢复
     */
    private void moveViewCenterPointDown() {
        // Reverse of moveViewCenterPointUp: the point 108dp above the centre is moved to the
        // centre, undoing the earlier shift.
        if (!mIsMapUpMoved) {
            return;
        }
        int width = (int) UIUtils.getScreenWidth(this);
        int hHeight = (int) UIUtils.getScreenHeight(this);
        int minus = UIUtils.dip2px(this, 108);

        if (mIndoorView != null) {
            float[] mapPoint = mIndoorView.convertScreenPtToCanvasPt(new float[]{width / 2, hHeight / 2 - minus});
            PointF pt = new PointF(mapPoint[0], mapPoint[1]);
            mIndoorView.movePointToViewCenter(pt, true);
            mIsMapUpMoved = false;
        }
    }
}
