/*
 * Shows a mall's indoor map on its own screen and picks a mode from the launching intent: plain
 * browsing, a public-facility type, a single store, a search result or empty parking slots.
 * onCreate reads the extras and chooses the mode. Map data is then requested when the map surface
 * is created, or in parking mode only after the slot query succeeds through mHandler. The data
 * callback runs onMapLoadingEnd, which chooses the start floor, builds the floor picker and
 * applies the mode's selection. Taps, floor switches and location fixes update the shared state in
 * mSavedTIndoorObject, mDetailIndoorObject and mCurrentFloor, which drives the POI bubble, the
 * detail panel and the route screen.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.taobao.quatavio.business.ShortStoreInfoBusiness;
import com.taobao.shoppingstreets.business.datatype.EmptySlotInfo;
import com.taobao.quatavio.business.datatype.ShortStoreInfo;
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
import com.taobao.quatavio.widget.IndoorFloorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Acts as its own click listener and as the bubble and detail callbacks handed to
 * IndoorMapPoiBubble and IndoorMapResult, so those helpers call back into this activity to show or
 * hide the bubble and the panel.
 */
public class IndoorMapOnlyActivity extends IndoorBaseActivity implements View.OnClickListener ,IndoorMapInterfaces.PoiBubble,IndoorMapInterfaces.PoiDetail {
    private static final String TAG = IndoorMapOnlyActivity.class.getSimpleName();
    /**
     * Only the presence of this extra is checked, never its value; when present it switches the
     * screen into parking mode.
     */
    public static final String INDOORMAP_TYPE_EMPTY_SLOTS = "INDOORMAP_TYPE_EMPTY_SLOTS";
    private boolean mIsIndoorMapLoaded = false;
    private IndoorMapPoiBubble mIndoorMapPoiBubble;
    private IndoorMapResult mIndoorMapResult;
    private IndoorFloorView mFLoorExpand;
    private LinearLayout mFloorMin;
    private TextView mCtrlCurrentFloor;
    private TextView mShowCurrentFloor;
    private TextView mTvParkingSpotHint;
    private LcdNumberView mTvParkingSpotNum;
    private ImageButton mIndoorLocationBtn;
    private RelativeLayout mSelectPointLayout;
    private LinearLayout mFeedbackBtnLayout;
    /**
     * Remembers whether the detail panel was open, so the feedback menu can hide the panel while
     * it shows and restore it when it closes.
     */
    private boolean mIsPoiDetailVisible = false;
    private RelativeLayout mDetailLayout;
    /**
     * True while the feedback menu is showing; map taps are ignored then, so choosing a feedback
     * point does not open POI bubbles.
     */
    private boolean mIsSelectingPoint = false;
    private TextView mShopNameText;
    private TextView mShopAddressText;
    private RectMJUrlImageView mMjUrlImageView;
    /**
     * The object whose details the panel shows; the route and shop-detail buttons read it, so it
     * is expected to be set by updatePoiDetail before they are tapped.
     */
    private TIndoorObject mDetailIndoorObject;
    private LinearLayout mDetailShopLayout ;
    private LinearLayout mPriceLayout;
    private TextView mClassifyText;
    private TextView mPriceText;
    private LinearLayout mBizTagLayout;

    private GetEmptySlotsBusiness mGetEmptySlotsBusiness;
    private ShortStoreInfoBusiness mShortStoreInfoBusiness;
    /**
     * Screen mode chosen in onCreate, which later steps branch on. PARKING overrides every other
     * mode, SEARCH overrides PUBLIC and FUNC, and PUBLIC blocks FUNC.
     */
    enum IndoorMapType{
        DEFAULT,
        PUBLIC,
        FUNC,
        SEARCH,
        PARKING
    }
    private IndoorMapType mIndoorMapType;
    private String mStoreId;
    private LinearLayout routeLayout;
    public static final String PUBLIC_DEVICES_TYPE = "PUBLIC_DEVICES_TYPE";
    private String mPublicType;
    public static final String GAODE_STORE_ID_KEY = "GAODE_STORE_ID_KEY";
    public static final String INDOOR_STORE_ID_KEY = "INDOOR_STORE_ID_KEY";
    public static final String SEARCH_OBJ = "SEARCH_OBJ";
    public static final String SEARCH_POI_LAT = "SEARCH_POI_LAT";
    public static final String SEARCH_POI_LON = "SEARCH_POI_LON";
    public static final String SEARCH_POI_FLOOR = "SEARCH_FLOOR";
    public static final String AR_OBJECT="AR_OBJECT";

    public static final String SELECT_LIST = "SELECT_LIST";
    /**
     * Store find-id from the intent. Its second underscore-separated field is parsed as the floor,
     * so "x_3" gives floor 3.
     */
    private String mStoreFld;
    private long mMallId;
    /**
     * Start time of the pending data request, or -1 when none is pending; it goes to the load-time
     * tracking and is reset after each load.
     */
    private long startLoadMapTime = -1;
    private int supportNewMap;
    /**
     * The object whose bubble is showing, or null. Tapping empty map clears it, and routing uses
     * it as the destination.
     */
    private TIndoorObject mSavedTIndoorObject = null;
    private IndoorCompassWidget mIndoorCompassWidget;
    private IndoorScaleWidget mIndoorScaleWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleNavIndoorMapIntent(getIntent());
        setContentView(R.layout.activity_indoor_map);
        findViewById(R.id.indoor_map_search).setOnClickListener(this);
        mCtrlCurrentFloor = (TextView) findViewById(R.id.indoor_floor_current);
        mShowCurrentFloor = (TextView) findViewById(R.id.indoor_show_current_floor);
        mTvParkingSpotHint = (TextView)findViewById(R.id.tv_floor);
        mTvParkingSpotNum = (LcdNumberView)findViewById(R.id.tv_park_spot_num);
        mFeedbackBtnLayout = (LinearLayout)findViewById(R.id.feed_back_btn_layout);
        mFeedbackBtnLayout.setOnClickListener(this);
        earlyOnCreate();

        mIndoorMapType=IndoorMapType.DEFAULT;
        IndoorSearchResult searchResult = null;
        Intent intent = getIntent();
        // A failure while reading the extras is only printed. Fields read before the failure keep
        // their values and the rest stay at their defaults, so the checks below still run.
        try {
            mPublicType = intent.getStringExtra(PUBLIC_DEVICES_TYPE);
            mStoreFld = intent.getStringExtra(GAODE_STORE_ID_KEY);
            // 0 means no mall id; the check below accepts that only when a gaode mall id is
            // present.
            mMallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
            mPoiId = intent.getStringExtra("INDOOR_GAODE_MALL_ID");
            // Defaults to 2 when the caller passes nothing.
            supportNewMap = intent.getIntExtra("SUPPORT_NEW_MAP",2);
            searchResult = (IndoorSearchResult) intent.getSerializableExtra(SEARCH_OBJ) ;
            mStoreId = intent.getStringExtra(INDOOR_STORE_ID_KEY);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(mPublicType!=null){//公共设施
            mIndoorMapType=IndoorMapType.PUBLIC;
        }
        if(mStoreFld!=null&&mIndoorMapType!=IndoorMapType.PUBLIC){
            mIndoorMapType=IndoorMapType.FUNC;
        }
        if(searchResult!=null){//搜索定楼层
            mIndoorMapType=IndoorMapType.SEARCH;
        }
        // Either mall id is enough. With neither, the screen closes before any view setup, so
        // nothing below runs.
        if(TextUtils.isEmpty(mPoiId)&&mMallId <= 0){//mPoiId和mMallId都有可能用
            ViewUtil.showToast(getString(R.string.indoor_no_mall));
            finish();
            return ;
        }

        //车位分布
        if (intent.hasExtra(INDOORMAP_TYPE_EMPTY_SLOTS)) {
            mIndoorMapType = IndoorMapType.PARKING;
            //顶部标题栏
            BaseTopBarBusiness topBar = MiaoBarFactory.createTopBarBusiness(this,R.id.top_bar,BaseTopBarBusiness.class,BaseTopBarStyle.class);
            topBar.setTopBarItemVisible(true,false,false,false,false);
            topBar.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            topBar.setTitle("车位分布");

            findViewById(R.id.indoor_topbar_layout).setVisibility(View.GONE);
            findViewById(R.id.l_rest_park_spot).setVisibility(View.VISIBLE);
            getEmptySlots(mMallId);
        }

        // 内部功能初始化
        initIndoorTopBar();
        initIndoorView();
        // The loading dialog stays up until the data callback or a slot-query failure dismisses
        // it.
        showProgressDialog(getString(R.string.indoor_data_loading));
        mIndoorView.setSearchPoiId(mPoiId);
        mIndoorView.setIndoorCallBack(this);
        // onStarting records whether the data was already cached before the request, so onEnd can
        // report the load time together with that flag.
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            boolean reqByCache = false;
            @Override
            public void onStarting() {
                reqByCache = mIndoorDataManager.hasCached(mPoiId);
            }
            @Override
            public void onEnd(int retcode) {
                doUTLoadMap(mMallId, startLoadMapTime, reqByCache);
                startLoadMapTime = -1;
                dismissProgressDialog();
                // Any return code other than 1 counts as failure: a toast is shown and the screen
                // closes without calling onMapLoadingEnd.
                if (retcode == 1) {
                    onMapLoadingEnd();
                }else {
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    finish();
                    return;
                }
            }
        });
        MJLogUtil.logD(TAG, "time end of onCreate:" + System.currentTimeMillis());

        /* 判断是否是全面屏手机 */
        if(isImmersed()){
            LinearLayout topbar = (LinearLayout)findViewById(R.id.indoor_topbar_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)topbar.getLayoutParams();
            params.topMargin = UIUtils.getStatusBarHeight(this)+UIUtils.dip2px(this,5);
            setStatusBarDark(true);
        }

    }

    /**
     * Runs once indoor data has loaded. It chooses the start floor for the mode, builds the floor
     * list, fits the first floor to the view, applies the mode's selection (search point, nearest
     * public facility or store bubble) and then redraws.
     */
    private void onMapLoadingEnd(){
        // Stays 1 unless the FUNC branch parses another level; the PUBLIC branch further down
        // parses it again from mStoreFld.
        int selectLevel = 1;
        switch (mIndoorMapType){
            case DEFAULT:
                mCurrentFloor = 1;
                mIsIndoorMapLoaded = true;
                break;
            case SEARCH:
                // Search mode opens on the floor passed by the caller, defaulting to 1.
                mCurrentFloor=getIntent().getIntExtra(SEARCH_POI_FLOOR,1);
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                break;
            case PUBLIC:
                mCurrentFloor=1;//临时处理
                break;
            case FUNC:
                // A store id with no second field, or with a non-numeric one, makes split or
                // valueOf throw. The screen then shows a toast and stops here, leaving the floor
                // list and the map unfilled.
                try {
                    String[] split = mStoreFld.split("_");
                    selectLevel = Integer.valueOf(split[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    return;
                }
                mCurrentFloor = selectLevel;
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                break;
            // handleSlotSData already set mCurrentFloor to the first floor that has slot data, so
            // the count shown here belongs to that floor.
            case PARKING:
                mIndoorDataManager.setCurrentFloor(mCurrentFloor);
                String floorNona = mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor);
                mTvParkingSpotHint.setText(floorNona + "空车位数");
                mTvParkingSpotNum.setNumberText(mSlotFloorInfo.slotNums.get(mCurrentFloor), LcdNumberView.AlignmentType.ALIGN_RIGHT, false);
                mIndoorView.setSelectColor(0x7095FF21,0xFF6ED200);
                // Highlights every empty slot's object, using the source-id list gathered in
                // handleSlotSData.
                mIndoorView.setSelectObjList(mSlotFloorInfo.blankLocus);
                break;
        }
        // In parking mode the floor picker lists only the floors named in the slot data, mapped to
        // map ids by name; other modes list every floor.
        if(mIndoorMapType == IndoorMapType.PARKING){
            initFloor(getFloorIdsByFloorNames(mSlotFloorInfo.floorNames), mSlotFloorInfo.floorNames);
        }else{
            initFloor(mIndoorDataManager.getAllFloorIds(), mIndoorDataManager.getAllFloorNonas());
        }
        // Loads the fetched data into the view before the fit scale is read from the current
        // floor.
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);
        int width = mIndoorView.getWidth();
        int height = mIndoorView.getHeight();
        // Fitting is skipped when the view has not been laid out yet, and the map keeps its
        // current scale.
        if (width > 0 && height > 0) {
            // A 40dp total margin is kept between the floor bounds and the view edges when the fit
            // scale is computed.
            int padding = UIUtils.dip2px(this, 40);
            IndoorFloor currentFloor = mIndoorDataManager.getCurrentFloor();
            if (currentFloor == null) {
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }
            float max = GaodeUtils.getScale(currentFloor.mMinBoundRect.width(), currentFloor.mMinBoundRect.height(), (width - padding), (height - padding));
            mIndoorView.setMapScale(max);
        }
        mFLoorExpand.setVisibility(View.VISIBLE);
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));
        mFLoorExpand.setSelectFloor(mCurrentFloor);
        mFeedbackBtnLayout.setVisibility(View.VISIBLE);
        // Marked loaded only after the floor controls are set up.
        mIndoorDataLoaded = true;
        switch (mIndoorMapType) {
            case SEARCH:
                // The extras default to -1 when missing. If either coordinate is missing, the
                // point is dropped and handleResult gets null.
                double[] point = {getIntent().getDoubleExtra(SEARCH_POI_LON, -1), getIntent().getDoubleExtra(SEARCH_POI_LAT, -1)};
                if (point[0] == -1 || point[1] == -1) {
                    point = null;
                }
                mIndoorMapResult.handleResult(getIntent(), mCurrentFloor, point);
                break;
            case PUBLIC:
                // Switches first to the nearest floor that has this facility type, so the search
                // result below appears on that floor.
                handlerPublicFromMall(mPublicType);
                List<IndoorSearchResult> obj = mIndoorDataManager.selectBySNDTType(String.valueOf(mMallId), mPublicType);
                // Here the store id only picks the level passed to doSearchPubBack; a bad value is
                // printed and the previous level is kept.
                if(mStoreFld != null){
                    try {
                        String[] split = mStoreFld.split("_");
                        selectLevel = Integer.valueOf(split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mIndoorMapResult.doSearchPubBack(mPublicType,(ArrayList<IndoorSearchResult>)obj, selectLevel, null);
                mIndoorView.getIndoorRenderer().setSelectedPubType(mPublicType);
                break;
            case FUNC:
                try {
                    mFLoorExpand.setSelectFloor(selectLevel);
                    // Looks the store up by both ids. When it is found, it becomes the search and
                    // clicked object and its bubble opens fitted to its size.
                    TIndoorObject selectObj = mIndoorView.getObjectByFindId(mStoreFld,mStoreId);
                    if(selectObj!=null) {
                        mIndoorView.setSearchPoiObj(selectObj);
                        mIndoorView.setClickedPoiObj(selectObj);
                        showPoiBubbleOnMap(selectObj, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        mIndoorView.refreshIndoorMap();
    }

    /**
     * Page tracking properties are refreshed on every resume so they carry both mall ids; a
     * missing mPoiId is sent as the text "null".
     */
    @Override
    public void onResume() {
        super.onResume();
        Properties p = new Properties();
        p.put("mallId", "" +mMallId);
        p.put("gaodeMallId", "" + mPoiId);
        TBSUtil.updatePageProperties(this, p);
    }

    private void initIndoorTopBar(){
        findViewById(R.id.indoor_btn_back).setOnClickListener(this);
        findViewById(R.id.indoor_floor_min).setOnClickListener(this);
        mFLoorExpand = (IndoorFloorView) findViewById(R.id.indoor_floor_expand);
        mFloorMin =(LinearLayout)findViewById(R.id.indoor_floor_min);
    }

    /**
     * Created when the activity is built, so slotNums can be used before slot data arrives; the
     * list fields stay null until handleSlotSData fills them.
     */
    private SlotFloorInfo mSlotFloorInfo = new SlotFloorInfo();

    /**
     * Parking data from handleSlotSData: floor names and numbers in reverse server order,
     * empty-slot counts keyed by floor number, and the source ids of all empty slots.
     */
    class SlotFloorInfo{
        List<String> floorNames;
        List<Integer> floorNums;
        HashMap<Integer, Integer> slotNums = new HashMap<>();//key:layer
        List<String> blankLocus;

        private SlotFloorInfo() {}
    }


    /**
     * mIndoorView is assigned first so it already exists when the base setup and the helpers below
     * use it. The result and bubble helpers get this activity for each of their callbacks.
     */
    @Override
    protected void initIndoorView() {
        mIndoorView = (MiaoIndoorMapView) findViewById(R.id.indoor_mapview);
        super.initIndoorView();
        initBaseOverlayer(mIndoorView);
        mIndoorMapResult = new IndoorMapResult(this, this, this, mIndoorView, this, this, mIndoorDataManager);
        mIndoorMapPoiBubble = new IndoorMapPoiBubble(this, this, mIndoorView, this);
        mIndoorLocationBtn = (ImageButton) findViewById(R.id.indoor_btn_location);
        mIndoorLocationBtn.setOnClickListener(this);
        mDetailLayout = (RelativeLayout) findViewById(R.id.indoor_detail_layout);
        mSelectPointLayout = (RelativeLayout) findViewById(R.id.indoor_select_point_layout);
        ((Button) findViewById(R.id.route_button)).setOnClickListener(this);
        mBizTagLayout = (LinearLayout) findViewById(R.id.biztag_layout);
        routeLayout=(LinearLayout)findViewById(R.id.indoor_view_detail_route);
        // The route entry and the location button start hidden.
        routeLayout.setVisibility(View.GONE);
        mIndoorLocationBtn.setVisibility(View.GONE);

        mShopNameText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_name);
        mShopAddressText = (TextView) mDetailLayout.findViewById(R.id.tv_poi_address);
        mClassifyText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_sale);
        mPriceText = (TextView) mDetailLayout.findViewById(R.id.l_shopping_item_price);
        mPriceLayout = (LinearLayout) mDetailLayout.findViewById(R.id.l_shopping_item_price_detail);
        mMjUrlImageView = (RectMJUrlImageView) mDetailLayout.findViewById(R.id.l_shopping_item_image);
        mMjUrlImageView.setDefaultId(R.drawable.icon_brand_logo_red);
        mMjUrlImageView.setErrorId(R.drawable.icon_brand_logo_red);
        mDetailShopLayout = (LinearLayout) mDetailLayout.findViewById(R.id.indoor_view_detail_detail);
        findViewById(R.id.l_shopping_item_click_detail).setOnClickListener(this);

        // The scale and compass widgets are linked both ways: each widget gets the map view, and
        // the map view gets the widget.
        mIndoorScaleWidget = (IndoorScaleWidget)findViewById(R.id.indoor_scale_widget);
        mIndoorScaleWidget.setIndoorMapView(mIndoorView);
        mIndoorView.setIndoorScaleWidget(mIndoorScaleWidget);

        mIndoorCompassWidget = (IndoorCompassWidget)findViewById(R.id.indoor_compass_widget);
        mIndoorCompassWidget.setIndoorCompassResource(R.drawable.indoor_compass_icon,mIndoorView);
        mIndoorView.setIndoorCompassWidget(mIndoorCompassWidget);

    }



    /**
     * Stays on the current floor when it has a facility of the given type. Otherwise it switches
     * to the floor whose position in the floor-id list is closest to the current one. Example: ids
     * [1,2,3,4], current 2 (index 1), facility on 1 and 3 (indexes 0 and 2). Both are one step
     * away, and only a strictly closer match replaces the first one, so floor 1 wins. If the
     * current id is not in the list, or no floor has the type, nothing changes.
     */
    private void handlerPublicFromMall(String SNDTTypeName){
        //如果当前层存在直接显示,如果不存在查找最近(向上,向下)有该公共设施的楼层
        IndoorFloor floor =mIndoorDataManager.getCurrentFloor();
        if(floor == null){
            ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
            return ;
        }
        for(IndoorPub pub : floor.mIndoorPubList){
            if(pub.mStrSNDTType.equals(SNDTTypeName))
                return;
        }
        //当前层不存在
        //寻找最近有该公共设施的楼层
        List<Integer> list = mIndoorDataManager.getAllFloorIds();
        // Index of the current floor within the id list; it equals the list size when the floor is
        // not found.
        int curIdx = 0;
        for(int floorId : list){
            if(mIndoorDataManager.getCurrentFloorId()==floorId)
                break;
            curIdx++;
        }
        if(curIdx == list.size())
            return ;
        int nearestIdx = -1;
        int idx = 0;
        for(int floorId : list){
            // A missing floor stops the search with an error toast and no floor switch.
            floor = mIndoorDataManager.getFloor(floorId);
            if(floor == null){
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return ;
            }
            boolean isFind = false;
            for(IndoorPub pub : floor.mIndoorPubList){
                if(pub.mStrSNDTType.equals(SNDTTypeName)){
                    isFind = true;
                    break;
                }
            }
            if(isFind){
                if(-1 == nearestIdx){
                    nearestIdx = idx;
                }else {
                    if(Math.abs(nearestIdx - curIdx) > Math.abs(idx - curIdx) ){
                        //存在更优
                        nearestIdx = idx;
                    }
                }
            }
            idx++;
        }

        if(-1 != nearestIdx) {
           switchFloor(list.get(nearestIdx), false);
        }
    }

    /**
     * IndoorMapInterfaces.PoiBubble
     * @param point
     * @param fitLevel
     */
    @Override
    public void showPoiBubbleOnMap(TIndoorObject point, boolean fitLevel) {
        // The object is saved before the fit calculation, so it stays the routing target even if
        // no bubble is shown.
        if(point == null)
            return;
        mSavedTIndoorObject = point;
        Float fitScale = null;
        // With fitLevel the map zooms so the object's bounds fit an 80dp box, but never past the
        // floor's best scale. If the object is not found on the current floor, no bubble is shown
        // at all. If its bounds are empty, the scale stays null and the bubble opens at the
        // current scale.
        if(fitLevel){
            Float bestScale = mIndoorMapScale.getBestScale(mCurrentFloor);
            IndoorObject obj = GaodeUtils.ObjectBySourceId(mIndoorDataManager,mCurrentFloor,mSavedTIndoorObject);
            if(obj ==null)
                return ;

            if(obj.mMinBoundRect == null || obj.mMinBoundRect.width() <= 0 || obj.mMinBoundRect.height() <= 0){
            }else{
                int width = UIUtils.dip2px(this,80);//气泡图的大小80X80
                fitScale = GaodeUtils.getScale(obj.mMinBoundRect.width(),obj.mMinBoundRect.height(),width,width);
                if(null!=bestScale && fitScale > bestScale) {
                    fitScale = bestScale;
                }
            }
        }
        mIndoorMapPoiBubble.showPoiBubbleOnMap(point, mCurrentFloor,fitScale);
        // Ordinary shops also trigger a store-info query; its reply reaches the detail panel later
        // through mHandler.
        if(isCommonShop(point)) {
            getShortStoreInfo(point.mCid, String.valueOf(mMallId));
        }
    }

    /**
     * IndoorMapInterfaces.PoiBubble
     */
    @Override
    public void dismissPoiBubble(){
        mIndoorMapPoiBubble.dismissPoiBubble(mCurrentFloor);
    }

    /**
     * IndoorMapInterfaces.PoiBubble
     * @param poi
     * @param fitScale
     */
    @Override
    public void updatePopBubble(TIndoorObject poi, boolean fitScale) {
        // Marks the object as both search and clicked object before showing its bubble, so
        // switchFloorEnd reopens it after a floor change.
        if(poi != null){
            mIndoorView.setSearchPoiObj(poi);
            mIndoorView.setClickedPoiObj(poi);
            showPoiBubbleOnMap(poi,fitScale);
        }
    }

    /**
     * IndoorMapInterfaces.PoiDetail
     */
    @Override
    public void showPoiDetail() {
        mDetailLayout.setVisibility(View.VISIBLE);
        // Tracked so the feedback menu knows whether to restore the panel after it closes.
        mIsPoiDetailVisible = true;
    }

    /**
     * IndoorMapInterfaces.PoiDetail
     */
    @Override
    public void dismissPoiDetail() {
        mDetailLayout.setVisibility(View.GONE);
        mIsPoiDetailVisible = false;
    }

    /**
     * IndoorMapInterfaces.PoiDetail
     * @param selectObj
     */
    @Override
    public void updatePoiDetail(TIndoorObject selectObj) {
        updateDetailViewInfo(selectObj);
    }

    /**
     * Fills the detail panel from map data alone. For ordinary shops, the later store-info reply
     * overwrites the name, address, logo, price and tags.
     */
    private void updateDetailViewInfo(TIndoorObject selectObj){
        mDetailIndoorObject=selectObj;
        String strAddress = getString(R.string.indoor_no_address);
        // A null or empty address falls back to a placeholder string.
        if (!TextUtils.isEmpty(selectObj.mAddress)) {
            strAddress = selectObj.mAddress;
        }
        String shopName = selectObj.mName;
        if (selectObj.mType == 400) { //功能面
            shopName = getString(R.string.indoor_no_func);
        }
        // Price, tag and badge views are cleared first so nothing from the previously shown object
        // remains.
        mPriceLayout.setVisibility(View.GONE);
        mClassifyText.setVisibility(View.INVISIBLE);
        mBizTagLayout.removeAllViews();
        if(isCommonShop(selectObj)){
            mDetailShopLayout.setVisibility(View.VISIBLE);
            mMjUrlImageView.needHolder();
        }else {
            // Other objects hide the shop section and take their icon from a drawable named after
            // their lower-cased type; getIdentifier returns 0 when no such drawable exists.
            mDetailShopLayout.setVisibility(View.GONE);
            // 上报埋点：特殊点，指定显示
            AnalysisUtils.uploadUsefulResource(thisActivity, "indoor_" + selectObj.mStrSNDTType.toLowerCase());
            int resId = getResources().getIdentifier("indoor_" + selectObj.mStrSNDTType.toLowerCase(), "drawable", getPackageName());
            mMjUrlImageView.setImageResource(resId);
        }
        mShopNameText.setText(shopName);
        mShopAddressText.setText(strAddress);
        // External objects replace the address with their own detail text and hide the route
        // entry. Their icon comes from the image loader by type, or is the default logo when no
        // type is set.
        if(selectObj.mIsExtObj){//dynamic layout for extObj
            routeLayout.setVisibility(View.GONE);
            mShopAddressText.setText(selectObj.mExtObjDetail);
            if(!TextUtils.isEmpty(selectObj.mExtPubType)) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageByType(selectObj.mExtPubType);
                mMjUrlImageView.setImageBitmap(bitmap);
            }else {
                mMjUrlImageView.setImageResource(R.drawable.icon_brand_logo_red);
            }
        }
    }

    /**
     * True only for functional objects whose type is not in the excluded list; objects that are
     * not functional are never common shops. The result decides whether a store-info query runs,
     * whether the shop section shows and which tracking type routing sends.
     */
    private boolean isCommonShop(TIndoorObject object){
        int filterShopType[] = { 981209, 981210, 981211, 981212, 150900, 150903,
                150904, 150905, 150906, 901,
                94 };
        boolean isCommonShop = false;
        if(object.isFunc) {
            boolean isFind = false;
            for (int i = 0; i < filterShopType.length; i++) {
                if (object.mType == filterShopType[i]) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                isCommonShop = true;
            }
        }
        return isCommonShop;
    }

    /**
     * Dispatches by view id. Only the branches that send tracking fill p.
     */
    @Override
    public void onClick(View v) {
        Properties p = new Properties();
        if (v.getId() == R.id.indoor_topbar_pub_filter) {
            Intent intent = new Intent(this, IndoorBrandWallActivity.class);
            intent.putExtra("SEARCH_POIID", ""+mPoiId);
            intent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
            intent.putExtra(SEARCH_POI_FLOOR, mCurrentFloor);
            startActivity(intent);
            p.put("mallId", "" + mMallId);
            sendUserTrack("BrandWallEnter", p);
        } else if (v.getId() == R.id.indoor_floor_min) {
            mFloorMin.setVisibility(View.GONE);
            mFLoorExpand.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.indoor_map_search) {
            SearchHelper.navToSearchActivity(this, mMallId, mPoiId, null, null, null, "store", "搜索店铺", null,"Page_SearchMap");
            // When this map was opened from a search, it closes so the new search takes its place
            // instead of stacking on top.
            if(mIndoorMapType == IndoorMapType.SEARCH){
                finishWithDefaultAnim();
            }
        } else if (v.getId() == R.id.indoor_view_detail_detail) {
        } else if (v.getId() == R.id.route_button) {
            // Reached from the detail panel, so mDetailIndoorObject is expected to be set by
            // updatePoiDetail.
            String shopIndex = mDetailIndoorObject.getStrFID();
            Properties properties = new Properties();
            properties.put("gaodeMallId", "" + mPoiId);
            properties.put("gaodeShopId",shopIndex );
            String mtype=isCommonShop(mDetailIndoorObject)?"shop":"car";
            properties.put("type", mtype);
            sendUserTrack("Routing",properties);
            //检测环境,跳转界面,导航至某点
            if(!switchCheck()){
                return;
            }
            // If locating is running but there is no fix yet or no saved destination, routing is
            // deferred: the mode becomes ROUTING and afterLocated opens the route screen once a
            // position arrives. If locating is off, doLocationLogic starts it in ROUTING mode.
            if (mIsIndoorLocating) {
                if (!mLocated || (mLocated && mLastLocatingResult == null) || mSavedTIndoorObject == null) {
                    mLocatingMode = LocatingMode.ROUTING;
                    super.showLocatingProgressDialog();
                    return;
                } else {
                    if(!NetworkUtil.isNetworkConnected()) {
                        //检测网络连接
                        ViewUtil.showToast(getString(R.string.no_net));
                        return;
                    }
                    // The route screen gets the last fix as the start and the saved bubble
                    // object's id as the destination.
                    Intent intent = new Intent(this, IndoorRouteNewActivity.class);
                    intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                    intent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
                    intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                    intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                    startActivity(intent);
                }
            } else {
                doLocationLogic(LocatingMode.ROUTING);
            }
        } else if (v.getId() == R.id.indoor_btn_back) {
            TBSUtil.ctrlClicked(this,"GoBack",p);
            exitIndoorMap();
        } else if (v.getId() == R.id.indoor_btn_location) {
            doLocationLogic(LocatingMode.MANUAL);
        } else if (v.getId() == R.id.l_shopping_item_click_detail) {
            String shopId = mDetailIndoorObject.getStrFID();
            if (TextUtils.isEmpty(shopId)) {
                return;
            }
            // Shop details open only while the shop section is visible, which updateDetailViewInfo
            // does only for common shops.
            if (mDetailShopLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            NavUrls.jump2Poi(thisActivity, String.valueOf(mDetailIndoorObject.mStrAutonaviPID));
            p.put("gaodeMallId", "" + mPoiId);
            p.put("gaodeShopId", shopId);
            sendUserTrack("ShopDetail", p);
        } else if (v.getId() == R.id.feed_back_btn_layout) {
            showFeedbackMenu();
            // While the menu shows, the detail panel and bubble are hidden if they were open, and
            // map taps are blocked; closing the menu restores them.
            mFeedbackMenu.setFeedbackMenuInterface(new IndoorFeedbackMenu.FeedbackMenuInterface() {
                @Override
                public void onHiding() {
                    if (mIsPoiDetailVisible) {
                        mDetailLayout.setVisibility(View.VISIBLE);
                        mIndoorMapPoiBubble.setIsShowing(true, mCurrentFloor);
                    }
                    mIsSelectingPoint = false;
                    mFeedbackBtnLayout.setVisibility(View.VISIBLE);
                }
                @Override
                public void onShowing() {
                    if (mIsPoiDetailVisible) {
                        mDetailLayout.setVisibility(View.GONE);
                        mIndoorMapPoiBubble.setIsShowing(false, mCurrentFloor);
                    }
                    mIsSelectingPoint = true;
                    mFeedbackBtnLayout.setVisibility(View.GONE);
                }
                @Override
                public void onSubmit(String feedbackType) {
                    Properties p = new Properties();
                    p.put("gaodeMallId", "" + mPoiId);
                    p.put("type", feedbackType);
                    TBSUtil.ctrlClicked(IndoorMapOnlyActivity.this, "IssueReportSubmit", p);
                }
            });
            p.put("gaodeMallId", "" + mPoiId);
            TBSUtil.ctrlClicked(this, "IssueReport", p);
        }
    }

    private void exitIndoorMap() {
        finish();
    }

    /**
     * 得到定位数据后定位到对应的floor，parking需要从已有车位中选择
     * @param ret
     * @param curPosFloor
     */
    @Override
    protected void afterLocated(LocatingResult ret, int curPosFloor) {
        // In parking mode, a fix on a floor without slot data stops locating with a toast instead
        // of moving the map.
        if (mIndoorMapType == IndoorMapType.PARKING) {
            //如果用户在车位所在楼层以外的楼层，直接提示用户不在该楼层
            if (!isFloorContainSlots(ret.z)) {
                ViewUtil.showToast(getString(R.string.park_no_park));
                stopLocation();
                return;
            }
        }
        mFLoorExpand.setSelectFloor(mLocatedFloor);
        mFLoorExpand.setLocationFLoor(mLocatedFloor);
        // NORMAL only follows the user's floor. MANUAL also zooms to a fixed scale, centres the
        // fix and then falls back to NORMAL. ROUTING falls back to NORMAL and opens the route
        // screen if a destination is saved and the network is up.
        switch (mLocatingMode) {
            case NORMAL:
                switchFloor(ret.z, false);
                break;
            case MANUAL:
                switchFloor(ret.z, false);
                mLocatingMode = LocatingMode.NORMAL;
                mIndoorView.setMapScale(0.05f);
                // The fix's longitude and latitude are converted to screen and then canvas
                // coordinates, the space that movePointToViewCenter takes.
                float[] cPt = mIndoorView.convertScreenPtToCanvasPt(mIndoorView.convertLonlatToScreenPt(new double[]{ret.x,ret.y}));
                mIndoorView.movePointToViewCenter(new PointF(cPt[0], cPt[1]), true);
                mIndoorView.refreshIndoorMap();
                break;
            case ROUTING:
                mLocatingMode = LocatingMode.NORMAL;
                if(mSavedTIndoorObject == null)
                    break;
                //检测网络连接
                if(!NetworkUtil.isNetworkConnected()){
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
                }
                Intent intent = new Intent(this, IndoorRouteNewActivity.class);
                intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                intent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onBuildingLocateFailed() {
        // Only user-started locating (manual or routing) reports failure; NORMAL locating fails
        // silently.
        if (mLocatingMode == LocatingMode.MANUAL || mLocatingMode == LocatingMode.ROUTING ) {
            ViewUtil.showToast(getString(R.string.indoor_location_failed));
        }
    }

    @Override
    protected void showLocatingProgressDialog() {
        // The progress dialog likewise appears only for manual or routing locating.
        if (mLocatingMode == LocatingMode.MANUAL || mLocatingMode == LocatingMode.ROUTING ) {
            super.showLocatingProgressDialog();
        }
    }

    @Override
    protected void onSetLocatingState(boolean isLocating) {
        if (isLocating) {
            mIndoorLocationBtn.setImageResource(R.drawable.locate_blue);
        } else {
            mIndoorLocationBtn.setImageResource(R.drawable.locate_gray);
        }
    }

    @Override
    public void onSurfaceCreated() {
        // Parking mode does not request here. handleSlotSData requests the data after the slot
        // query succeeds, so slot data is in place before onMapLoadingEnd runs.
        if(mIndoorMapType != IndoorMapType.PARKING){
            startLoadMapTime = System.currentTimeMillis();
            mIndoorDataManager.requestIndoorData(this, mPoiId);
        }
    }

    @Override
    public void switchFloorEnd(int fid) {
        // After each floor change the floor name flashes for one second and the search object's
        // bubble reopens fitted to the new floor. In parking mode the slot count for that floor is
        // shown as well.
        super.switchFloorEnd(fid);
        dismissProgressDialog();
        mShowCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(fid));
        mShowCurrentFloor.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the one-second timer when floors change in
        // quick succession.
        mDefaultHander.removeCallbacks(mDismissShowingFloor);
        mDefaultHander.postDelayed(mDismissShowingFloor, 1000);//一秒后隐藏
        TIndoorObject obj = mIndoorView.getSearchPoiObj();
        // showPoiBubbleOnMap returns at once when there is no search object.
        showPoiBubbleOnMap(obj, true);
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(fid));
        mFLoorExpand.setSelectFloor(fid);
        if (mIndoorMapType == IndoorMapType.PARKING) {
            mTvParkingSpotHint.setText(mIndoorDataManager.getFloorNonaByFloorId(fid) + "空车位数");
            mTvParkingSpotNum.setNumberText(mSlotFloorInfo.slotNums.get(fid), LcdNumberView.AlignmentType.ALIGN_RIGHT, false);
        }
    }

    @Override
    public void onSingleClickTap(MotionEvent e) {
        // Taps are ignored in parking mode and while a feedback point is being chosen.
        if(!mIsSelectingPoint && mIndoorMapType != IndoorMapType.PARKING) {
            TIndoorObject obj = mIndoorView.getClickedPoiObj();
            // A tap on empty map while a bubble is open closes the bubble, clears the saved object
            // and restores the expanded floor picker.
            if (obj == null && mSavedTIndoorObject != null) {//用户点击空白区域
                dismissPoiBubble();
                mSavedTIndoorObject = null;
                if (mFloorMin.getVisibility() == View.VISIBLE) {
                    mFloorMin.setVisibility(View.GONE);
                    mFLoorExpand.setVisibility(View.VISIBLE);
                }
            }
            // A tap on an object that has an id opens its bubble at the current scale and
            // collapses the floor picker to make room.
            if (obj != null && obj.getStrFID() != null) {
                showPoiBubbleOnMap(obj, false);
                if (mFLoorExpand.getVisibility() == View.VISIBLE) {
                    mFLoorExpand.setVisibility(View.GONE);
                    mFloorMin.setVisibility(View.VISIBLE);
                    mFloorMin.forceLayout();
                }
                Properties p = new Properties();
                p.put("gaodeMallId", "" + mPoiId);
                p.put("gaodePoiId", obj.getStrFID());
                p.put("shopName", "" + obj.mName);
                TBSUtil.ctrlClicked(this, "POISelect", p);
            }
        }
    }

    /**
     * Both handlers are created while the activity is constructed on the main thread, so the work
     * posted to them runs on that thread.
     */
    private Handler mDefaultHander = new Handler();
    private Runnable mDismissShowingFloor = new Runnable() {
        @Override
        public void run() {
            mShowCurrentFloor.setVisibility(View.GONE);
        }
    };

    /**
     * Receives replies from both query helpers, which are given this handler. A slot-query failure
     * closes the screen, because parking mode never requests map data without slot data.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case 90052://得到小店信息
                    ShortStoreInfo info_store = (ShortStoreInfo) msg.obj;
                    handleShortStoreInfoData(info_store);
                    break;
                case 90053:
                    mMjUrlImageView.setImageResource(R.drawable.icon_brand_logo_red);//重置图片
                    break;
                case 90010://得到空车位信息
                    EmptySlotInfo info = (EmptySlotInfo) msg.obj;
                    handleSlotSData(info);
                    break;
                case 90011:
                case 90012:
                    dismissProgressDialog();
                    ViewUtil.showToast(getString(R.string.indoor_no_slot_data));
                    finish();
                    break;
            }
        }
    };

    /**
     * An earlier slot query is destroyed before the new one replaces it. The query runs for the
     * current user.
     */
    private void getEmptySlots(long mallId){
        long userId = PersonalModel.getInstance().getCurrentUserId();
        if (mGetEmptySlotsBusiness != null) {
            mGetEmptySlotsBusiness.destroy();
            mGetEmptySlotsBusiness = null;
        }
        mGetEmptySlotsBusiness = new GetEmptySlotsBusiness(mHandler, this);
        mGetEmptySlotsBusiness.query(userId, mallId, "");
    }

    /**
     * Called each time a shop bubble opens, so a query still held for an earlier shop is destroyed
     * first.
     */
    private void getShortStoreInfo(String cid, String mallid){
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        mShortStoreInfoBusiness = new ShortStoreInfoBusiness(mHandler, this);
        mShortStoreInfoBusiness.query(cid, mallid);
    }

    /**
     * Collects every empty slot's source id, counts slots per floor, keeps the floor list in
     * reverse order and starts on the first floor that has slot data; only then is map data
     * requested. Example: floorSubList [{floorNum 2, 3 slots}, {floorNum 1, 1 slot}] gives
     * slotNums {2:3, 1:1}, four ids and a start floor of 2. Null info or an empty list returns
     * without requesting map data.
     */
    private void handleSlotSData(EmptySlotInfo info){
        if (info == null || info.floorSubList.size() == 0) {
            return ;
        }
        List<EmptySlotInfo.FloorSlots> floorSublist = info.floorSubList;
        List<String> list = new ArrayList<String>();
        for(int j=0; j<floorSublist.size(); j++){
            List<EmptySlotInfo.Slot> floorSlot = floorSublist.get(j).floorSlots;
            for (int i = 0; i < floorSlot.size(); i++) {
                list.add(floorSlot.get(i).gdSourceId);
            }
            mSlotFloorInfo.slotNums .put(floorSublist.get(j).floorNum, floorSlot.size());
        }
        List<EmptySlotInfo.Floor> floorList = info.floorNums;
        List<Integer> floorNumList = new ArrayList<>();
        List<String> floorNameList = new ArrayList<>();
        // Walked backwards, so floorNums and floorNames run last-to-first relative to the server
        // list; getFloorIdsByFloorNames keeps that order.
        for (int i = floorList.size()-1; i >= 0; i--) {
            floorNumList.add(Integer.valueOf(floorList.get(i).num));
            floorNameList.add(floorList.get(i).name);
        }
        mCurrentFloor = floorSublist.get(0).floorNum;
        mSlotFloorInfo.blankLocus = list;
        mSlotFloorInfo.floorNums = floorNumList;
        mSlotFloorInfo.floorNames = floorNameList;

        mIndoorDataManager.requestIndoorData(this, mPoiId);
    }

    /**
     * Overwrites the panel's name, address and logo with the store reply and shows price and
     * category only when they are present. Example: price 50 and tag Cafe show "¥50" and " |
     * Cafe"; a tag without a price shows without the separator.
     */
    private void handleShortStoreInfoData(ShortStoreInfo shortStoreInfo){
        mShopNameText.setText(shortStoreInfo.name);
        mShopAddressText.setText(shortStoreInfo.address);
        mMjUrlImageView.setImageUrl(shortStoreInfo.logoUrl);
        if(shortStoreInfo.attributes.averagePrice != null){
            mPriceLayout.setVisibility(View.VISIBLE);
            mPriceText.setText("¥"+shortStoreInfo.attributes.averagePrice);
        }
        if(shortStoreInfo.attributes.tag != null){
            mClassifyText.setVisibility(View.VISIBLE);
            if(shortStoreInfo.attributes.averagePrice != null){
                mClassifyText.setText(" | "+shortStoreInfo.attributes.tag);
            }else {
                mClassifyText.setText(shortStoreInfo.attributes.tag);
            }
        }

        // Badges are rebuilt from scratch; tags with an unknown code produce no view and are
        // skipped.
        mBizTagLayout.removeAllViews();
        List<ShortStoreInfo.QuanBizTag> list = shortStoreInfo.attributes.quanBizTags;
        if(list != null){
            for(ShortStoreInfo.QuanBizTag quanBizTag : list){
                View view = getQuanView(quanBizTag);
                if(view != null) {
                    mBizTagLayout.addView(view);
                }
            }
        }

        //重新排版，保证店名展示摆放
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.shop_name_layout);
        // After the badges are added, the shop name is narrowed so name and badges fit on one row.
        // With a parent 600px wide and badges 150px wide, the name's max width becomes 440px. If
        // the badges leave no room, the previous max width stays.
        mBizTagLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int biztagWidth = mBizTagLayout.getMeasuredWidth();
        int parentWidth = parentLayout.getMeasuredWidth();
        int tmpWidth = parentWidth-biztagWidth-10;
        if(tmpWidth >= 0) {
            mShopNameText.setMaxWidth(tmpWidth);
        }
    }

    /**
     * Inflates one badge and picks its icon from the tag code. Codes 1 to 6 and 9 have icons; any
     * other code returns null, so the caller adds nothing.
     */
    public View getQuanView(final ShortStoreInfo.QuanBizTag quanBizTag){
        View convertView;
        ImageView imageView;
        convertView = LayoutInflater.from(this).inflate(R.layout.item_quan_imageview, null);
        imageView = (ImageView)convertView.findViewById(R.id.quan_iv);
        if(quanBizTag.bizTag == 1){
            //即时优惠
            imageView.setImageResource(R.drawable.ic_quan_instantdiscount);

        }else if(quanBizTag.bizTag == 2){
            //普通优惠
            imageView.setImageResource(R.drawable.ic_quan_normadiscount);

        }else if(quanBizTag.bizTag == 3){
            //折扣
            imageView.setImageResource(R.drawable.ic_quan_discount);

        }else if(quanBizTag.bizTag == 4){
            //支付有惠
            imageView.setImageResource(R.drawable.ic_quan_pay);

        }else if(quanBizTag.bizTag == 5){
            //杭州最美
            imageView.setImageResource(R.drawable.ic_quan_luxury);

        }else if(quanBizTag.bizTag == 6){
            //品牌折扣
            imageView.setImageResource(R.drawable.ic_quan_promotion);

        }else if(quanBizTag.bizTag == 9){
            //排队
            imageView.setImageResource(R.drawable.ic_quan_queue);

        }else{
            return null;
        }
        return convertView;
    }

    @Override
    public void onDestroy() {
        // Both pending queries are destroyed and cleared when the screen goes away.
        super.onDestroy();
        if (mGetEmptySlotsBusiness != null) {
            mGetEmptySlotsBusiness.destroy();
            mGetEmptySlotsBusiness = null;
        }
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
    }

    /**
     * Compares against the floor numbers from the slot data; before slot data arrives it returns
     * false, because floorNums is still null.
     */
    private boolean isFloorContainSlots(int selectFloor) {
        return mSlotFloorInfo != null && mSlotFloorInfo.floorNums != null && mSlotFloorInfo.floorNums.contains(selectFloor);
    }

    /**
     * Rejects missing or empty lists with an error toast and leaves the floor picker unfilled.
     */
    private boolean initFloor(List<Integer> ids, List<String> nonas) {
        if (ids == null || ids.size() < 1 || nonas == null || nonas.size() < 1) {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            return false;
        }
        mFLoorExpand.initFloors(this, ids, nonas);
        return true;
    }

    /**
     * Maps slot floor names to map floor ids by matching against the map's own name list, which
     * must line up index by index with the id list. Example: names [B2, B1], map names [B2, B1,
     * F1] and ids [-2, -1, 1] give [-2, -1]. Names with no match are skipped, so the result can be
     * shorter. Null inputs, or id and name lists of different sizes, return null.
     */
    private List<Integer> getFloorIdsByFloorNames(List<String> floorNames) {
        List<String> nonaList =  mIndoorDataManager.getAllFloorNonas();
        List<Integer> idList = mIndoorDataManager.getAllFloorIds();
        List<Integer> floorIds = new ArrayList<>();
        if (floorNames == null || nonaList == null || idList == null || idList.size() != nonaList.size()) {
            return null;
        }
        for (int i = 0; i < floorNames.size(); i++) {
            for (int j = 0;j < nonaList.size(); j++) {
                if (floorNames.get(i).equals(nonaList.get(j))) {
                    // id of the floor whose name matched
                    floorIds.add(idList.get(j));
                    break;
                }
            }
        }
        return  floorIds;
    }
}
