/*
 * Runs an indoor walking route from the user's position to one target place, shown either as a
 * route view or a campus view with heading and distance. Startup reads the target find id and an
 * optional start point, loads the indoor map data, then resolves the target and either plans at
 * once from the given start or waits for the first location result. Planning posts a JSON batch of
 * legs from a background thread; the response is parsed on a handler into mMultiRoutePathList and
 * handed to mIndoorMapRoute, and a 5-second message loop then keeps redrawing the path or the
 * elevator overlay for the current floor. Location results are only buffered when they arrive and
 * are applied by a 100 ms loop on mHandler, which also re-renders the map. Analytics events record
 * planning, arrival, issue reports and leaving the page.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorPoint;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.autonavi.indoor2d.sdk.view.IndoorCompassWidget;
import com.google.gson.Gson;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.ShortStoreInfoBusiness;
import com.taobao.quatavio.business.datatype.ShortStoreInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.MultiRoutePathData;
import com.taobao.quatavio.model.PathDataStartOrEnd;
import com.taobao.quatavio.overlayer.IndoorElevatorOverLayer;
import com.taobao.quatavio.overlayer.IndoorRouteMineOverLayer;
import com.taobao.quatavio.overlayer.IndoorRouteNewPathOverlayer;
import com.taobao.quatavio.tlog.LocationLog;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.IndoorNewMapRoute;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.gaode.IndoorRouteTabLayout;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.IndoorFeedbackMenu;
import com.taobao.quatavio.view.MiaoIndoorMapView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路径规划
 */
public class IndoorRouteNewActivity extends IndoorBaseActivity implements View.OnClickListener,
        IndoorCallBack, IndoorMapInterfaces.LoadRoutePath, IndoorRouteTabLayout.TabSelectChanged {

    private static final String TAG = IndoorRouteNewActivity.class.getSimpleName();

    /* 导航的起点 */
    public static final String INDOOR_ROUTE_START_POINT = "INDOOR_ROUTE_START_POINT";

    /* 找车模式 */
    public static final String INDOOR_ROUTE_FIND_CAR = "INDOOR_ROUTE_FIND_CAR";

    /**
     * Sentinel floor returned by getFloorIdByFID for a find id with no second "_" segment, so
     * filterPubResultByFloorId drops such results unless the requested floor is itself -100.
     */
    private static final int INVALID_FLOOR = -100;

    /**
     * Message code on mXmlPostHandler sent by mUpdateElevatorShowRunnable; handling it redraws the
     * current floor's route through handlerRoutePathLoaded(0).
     */
    private static final int HANDLER_UPDATE_ELEVATOR_SHOW = 998;
    /**
     * Message code sent by the request thread once a response has been stored in mJsonObject;
     * handling it parses that response on the handler's thread.
     */
    private static final int HANDLER_XML_RESPONSE_POST = 999;

    /**
     * Error codes kept in mErrorCode and passed to mIndoorMapRoute.onRetRouteErrorCode: ERROR_CODE
     * for a response that fails to parse, NETWORK_ERROR for an HTTP status other than 200,
     * IO_EXCEPTION for any exception thrown while sending or reading.
     */
    private static final int ERROR_CODE = 10011;
    private static final int NETWORK_ERROR = 10012;
    private static final int IO_EXCEPTION = 10016;

    /* 导航终点所在楼层ID */
    private int mTargetFloorId;

    /* 是否已经请求过路径规划 */
    private boolean mHasPlanRequest = false;

    /* 导航终点 */
    private String mStoreFld = "";

    /* 导航起点 */
    private LocatingResult mStartPt = null;

    /* 当前终点 */
    private TIndoorObject mTargetObject;

    /* 当前楼层显示 */
    private TextView mCtrlCurrentFloor;
    private TextView mTvCurrentFloor;
    /**
     * Besides showing the next instruction, this label's text acts as state: onClick re-plans only
     * while it reads the retry text, and refreshRouteUI logs the nearby-arrival event only while
     * it does not yet read the arrival text.
     */
    private TextView mTvNextFloor;
    private LinearLayout mBottomFloorLayout;

    /* 导航图层 */
    private IndoorRouteMineOverLayer mIndoorRouteMineOverLayer;
    /**
     * Null until the first route is drawn on the final floor; initRoutePath builds a replacement
     * each time, and refreshRouteUI acts only while its floor equals mCurrentFloor.
     */
    private IndoorRouteNewPathOverlayer mIndoorRouteNewPathOverlayer;
    private IndoorElevatorOverLayer mIndoorElevatorOverLayer;
    private TextView mTvCampusCurrentFloor;

    /**
     * Built with this activity as both the context and the LoadRoutePath listener; it receives the
     * parsed main route in xmlResponseDataparse and is what getPathFormRoute reads floor paths
     * from.
     */
    private IndoorNewMapRoute mIndoorMapRoute;
    /**
     * Endpoints of the most recent planning request, passed to the feedback menu so a report
     * carries the planned start and end.
     */
    private Point2dFloat mCurrentStart;
    private Point2dFloat mCurrentEnd;
    /**
     * Set only when planning starts from a start point passed in the intent; otherwise it stays 0,
     * which is what the exit and nearby-arrival events then report as the start time.
     */
    private long mStartRoutingTime;

    /**
     * showLocatingProgressDialog shows the base dialog only while this is true, and it becomes
     * true only when planning starts from a passed start point.
     */
    private boolean mIsDisableProgressDialog = false;

    /* 是否为旋转模式 */
    private boolean mIsRouteModeRotating = false;

    /* 导航指南针 */
    private IndoorCompassWidget mIndoorCompassWidget;

    /* 是否是导航停车场 */
    private boolean mIsTargetParkSlot = false;

    /* 第一次是否已经路线规划 */
    private boolean isFirstPathPlan = true;

    /**
     * Records the outcome of the first planning attempt only, because isFirstPathPlan is cleared
     * after the first success or failure callback; onDestroy reports it.
     */
    private boolean pathPlanSuccess = false;

    /* 上次旋转角度 */
    private float mLastSavedAngle = 0;

    /**
     * Receives the first parsed route of each response, the one handed to mIndoorMapRoute.
     */
    private MultiRoutePathData mRouteData = new MultiRoutePathData();
    private RelativeLayout mRouteLayout;
    private LinearLayout mCampusLayout;
    private LinearLayout mIvCampusDirectionLayout;
    private LinearLayout mCampusDistanceLayout;
    private TextView mTvCampusDistance;
    /**
     * Straight-line distance to the end of the current floor's path, scaled by 1000 and truncated,
     * as last computed; onDestroy reports it.
     */
    private int mDistance;
    private TextView mTvCampusShopName;
    private IndoorRouteTabLayout mIndoorRouteTabLayout;
    private ImageView mBackImageView;
    private ImageButton mBtnRouteModeSwitch;

    /* 楼层切换开始时间 */
    private long mFloorSwitchCount = 0;

    private final int FLOOR_SWITCH_LIMIT = 3000;

    /* 待刷新的定位结果 */
    private CustomLocatingResult mLocatingResultToBeRefresh;

    /**
     * Each tick either applies the buffered location result or, when none arrived, just re-renders
     * the map, then posts itself again 100 ms later; only stopRefreshIndoorMap or clearing
     * mHandler ends the chain.
     */
    private Runnable mRefreshIndoorMapRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLocatingResultToBeRefresh != null) {
                doAfterLocated(mLocatingResultToBeRefresh.result, mLocatingResultToBeRefresh.floor);
                // Cleared after use so the next tick falls back to a plain map refresh unless a
                // newer result arrives.
                mLocatingResultToBeRefresh = null;
            } else {
                mIndoorView.refreshIndoorMap();
            }
            startRefreshIndoorMap();
        }
    };

    private static final String REQUEST_PATH = "http://m5.amap.com/ws/transfer/navigation/indoor";

    /* 导航中途切换的楼层 */
    private int mNextRouteFloor = INVALID_FLOOR;

    /**
     * Posted 10 s after each planning request and removed by pathLoaded or pathLoadFailed; if it
     * fires first, the retry text it sets makes a tap on tv_next_floor start a new plan.
     */
    private Runnable mRequestOvertimeRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtil.showToast("规划路线失败，请重试");
            mTvCurrentFloor.setVisibility(View.GONE);
            mTvNextFloor.setText("点击重新规划路线");
        }
    };

    private CircleImageView mIvCampusBrandLogo;
    private LinearLayout mFeedbackBtnLayout;
    private ShortStoreInfoBusiness mShortStoreInfoBusiness;
    private Bitmap mLogoBitmap;

    /**
     * Main handler for the refresh loop, the request timeout and the request thread's failure
     * callback; messages with what 90052 carry a ShortStoreInfo from ShortStoreInfoBusiness, set
     * the round brand logo from its URL and also fetch that image as a bitmap.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 90052) {
                final ShortStoreInfo info = (ShortStoreInfo) msg.obj;
                mIvCampusBrandLogo.setImageUrl(info.logoUrl);
                PhenixUtils.getImageBitmap(info.logoUrl, new PhenixUtils.BitmapSuccessListsener() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        // The bitmap arrives asynchronously and is passed to the path overlayer on
                        // its next setResult call, so draws made before then use whatever
                        // mLogoBitmap held.
                        mLogoBitmap = bitmap;
                    }
                });
            }
        }
    };

    /**
     * Dispatches the two mXmlPostHandler codes: 998 redraws the current floor's route, 999 parses
     * the stored response unless the activity is finishing.
     */
    private SafeHandlerCallBack mXmlPostHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == HANDLER_UPDATE_ELEVATOR_SHOW) {
                handlerRoutePathLoaded(0);
            } else if (what == HANDLER_XML_RESPONSE_POST && !isFinishing()) {
                xmlResponseDataparse();
            }
        }
    };

    /**
     * The request thread only performs HTTP and sends messages here, so parsing and all UI updates
     * that follow run on this handler's thread.
     */
    private Handler mXmlPostHandler = new SafeHandler(mXmlPostHandlerCallBack);

    /**
     * Reads the intent, binds the views, then starts map data loading through initIndoorView;
     * planning itself waits until the map data has loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing target extra or a find id without a second "_" segment lands in the catch,
        // which toasts and calls finish(); finish() does not end this method, so the layout below
        // is still inflated.
        try {
            if (intent.hasExtra(INDOOR_ROUTE_START_POINT)) {
                mStartPt = intent.getParcelableExtra(INDOOR_ROUTE_START_POINT);
            }
            mStoreFld = intent.getStringExtra("GAODE_STORE_ID_KEY");
            // The target floor is the second "_" segment of the find id, the same rule
            // getFloorIdByFID uses; for example "S1_3_x" gives mTargetFloorId 3.
            String[] temp = mStoreFld.split("_");
            mTargetFloorId = Integer.valueOf(temp[1]);
        } catch (Exception e1) {
            e1.printStackTrace();
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
        }
        setContentView(R.layout.activity_indoor_route_new);
        earlyOnCreate();
        mCtrlCurrentFloor = (TextView) findViewById(R.id.tv_floor_number);
        mTvCurrentFloor = (TextView) findViewById(R.id.tv_current_floor);
        mTvNextFloor = (TextView) findViewById(R.id.tv_next_floor);
        mTvNextFloor.setOnClickListener(this);
        mTvCampusCurrentFloor = (TextView) findViewById(R.id.tv_campus_current_floor);
        mBottomFloorLayout = (LinearLayout) findViewById(R.id.bottom_floor_layout);
        mRouteLayout = (RelativeLayout) findViewById(R.id.route_layout);
        mCampusLayout = (LinearLayout) findViewById(R.id.campus_layout);
        mIvCampusDirectionLayout = (LinearLayout) findViewById(R.id.campus_direction_layout);
        mCampusDistanceLayout = (LinearLayout) findViewById(R.id.campus_distance_layout);
        mTvCampusDistance = (TextView) findViewById(R.id.tv_distance);
        mIvCampusBrandLogo = (CircleImageView) findViewById(R.id.iv_brand_logo);
        mTvCampusShopName = (TextView) findViewById(R.id.tv_campus_shop_name);

        mIndoorRouteTabLayout = (IndoorRouteTabLayout) findViewById(R.id.route_tab);
        // Position 1 is the one onTabSelectChanged maps to route mode, so the page opens in route
        // mode.
        mIndoorRouteTabLayout.setCurrentDrayTab(1);

        mBackImageView = (ImageView) findViewById(R.id.iv_left);
        (findViewById(R.id.iv_left_parent)).setOnClickListener(this);

        mBtnRouteModeSwitch = (ImageButton) findViewById(R.id.btn_route_switch);
        mBtnRouteModeSwitch.setOnClickListener(this);

        mFeedbackBtnLayout = (LinearLayout) findViewById(R.id.feed_back_btn_layout);
        mFeedbackBtnLayout.setOnClickListener(this);

        // Called only after every view above is bound, because it passes mBottomFloorLayout to the
        // route overlayer and installs the data callback that later touches these views.
        initIndoorView();
        // In immersive mode the top bar is pushed below the status bar plus 5 dp so it is not
        // drawn under it.
        if (isImmersed()) {
            RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.topbar_layout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topBarLayout.getLayoutParams();
            params.topMargin = UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this, 5f);
            setStatusBarDark(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping also drops any buffered location result, so a stale position is not applied
        // after the page comes back.
        stopRefreshIndoorMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mPoiId)) {
            Properties prop = new Properties();
            prop.put("gaodeMallId", mPoiId);
            TBSUtil.updatePageProperties(this, prop);
        }
        // Before map data has loaded the loop is not started here; onMapLoadingEnd starts it once
        // loading finishes.
        if (mIndoorDataLoaded) {
            startRefreshIndoorMap();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing both handlers ends the refresh loop, the request timeout and the 5-second route
        // redraw chain, so none of them runs against a destroyed activity.
        super.onDestroy();
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mXmlPostHandler.removeCallbacksAndMessages(null);
        Properties prop = new Properties();
        prop.put("gaodeMallId", "" + mPoiId);
        prop.put("type", mIsTargetParkSlot ? "car" : "shop");
        prop.put("startTime", "" + mStartRoutingTime);
        prop.put("endTime", "" + System.currentTimeMillis());
        prop.put("gaodeShopId", "" + mStoreFld);
        prop.put("curFloor", "" + mCurrentFloor);
        prop.put("targetFloor", "" + mTargetFloorId);
        prop.put("distance", mDistance);
        prop.put("pathPlanResult", pathPlanSuccess ? "success" : "fail");
        // Reported as success whenever any start point is held, which includes one taken from a
        // later location result, not only the one passed in.
        prop.put("locateResult", mStartPt == null ? "fail" : "success");
        TBSUtil.ctrlClicked(this, "RoutingOut", prop);
    }

    @Override
    public void switchFloorEnd(int Floor) {
        // The label shows the data manager's display name for the floor id, not the raw id.
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(Floor));
    }

    @Override
    public void onClick(View v) {
        // One property set shared by every branch; each branch adds its own keys before logging.
        Properties prop = new Properties();
        prop.put("gaodeMallId", "" + mPoiId);
        switch (v.getId()) {
            case R.id.iv_left_parent:
                finish();
                break;

            case R.id.btn_route_switch:
                // Leaving rotate mode resets the map to angle 0 and redraws the route so overlays
                // get the non-rotating flag; entering it only swaps the icon, and the map turns on
                // the next location result whose heading differs from mLastSavedAngle by more than
                // 1 degree.
                if (mIsRouteModeRotating) {
                    mIsRouteModeRotating = !mIsRouteModeRotating;
                    mIndoorView.setMapRotateAngle(0);
                    handlerRoutePathLoaded(0);
                    mBtnRouteModeSwitch.setImageResource(R.drawable.ic_route_switch_gray);
                } else {
                    mIsRouteModeRotating = !mIsRouteModeRotating;
                    mBtnRouteModeSwitch.setImageResource(R.drawable.ic_route_switch_blue);
                }
                prop.put("mode", mIsRouteModeRotating ? "followed" : "fixed");
                TBSUtil.ctrlClicked(this, "ViewModeSwitch", prop);
                break;

            case R.id.tv_next_floor:
                // Re-planning is allowed only while the label shows the retry text; the start
                // becomes the base class's last location result and the end is the target's
                // coordinates on the target floor.
                if ("点击重新规划路线".equals(mTvNextFloor.getText().toString())) {
                    LocatingResult endLocatingResult = new LocatingResult();
                    endLocatingResult.x = mTargetObject.mLongitude;
                    endLocatingResult.y = mTargetObject.mLatitude;
                    endLocatingResult.z = mTargetFloorId;
                    mStartPt = mLastLocatingResult;
                    requestRoutePlan(mPoiId, mStartPt, endLocatingResult, true);
                    prop.put("type", mIsTargetParkSlot ? "car" : "shop");
                    prop.put("lngStart", "" + mLastLocatingResult.x);
                    prop.put("latStart", "" + mLastLocatingResult.y);
                    prop.put("lngEnd", "" + mTargetObject.mLongitude);
                    prop.put("latEnd", "" + mTargetObject.mLatitude);
                    prop.put("floorIdStart", "" + mLastLocatingResult.z);
                    prop.put("floorIdEnd", "" + mTargetFloorId);
                    TBSUtil.ctrlClicked(this, "PathPlanRedo", prop);
                }
                break;
            case R.id.feed_back_btn_layout:
                showFeedbackMenu();
                // The planned endpoints are passed only after at least one planning request has
                // stored them.
                if (mCurrentStart != null && mCurrentEnd != null) {
                    mFeedbackMenu.setStartEnd(new double[]{mCurrentStart.x, mCurrentStart.y}, new double[]{mCurrentEnd.x, mCurrentEnd.y});
                }
                mFeedbackMenu.setFeedbackMenuInterface(new IndoorFeedbackMenu.FeedbackMenuInterface() {
                    @Override
                    public void onHiding() {
                        // While the menu is shown the bottom floor bar and the feedback button are
                        // hidden, and hiding the menu restores both.
                        mBottomFloorLayout.setVisibility(View.VISIBLE);
                        mFeedbackBtnLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShowing() {
                        mBottomFloorLayout.setVisibility(View.INVISIBLE);
                        mFeedbackBtnLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSubmit(String type) {
                        // A submit without a type logs nothing.
                        if (TextUtils.isEmpty(type)) {
                            return;
                        }
                        Properties prop = new Properties();
                        prop.put("gaodeMallId", "" + mPoiId);
                        prop.put("type", type);
                        TBSUtil.ctrlClicked(IndoorRouteNewActivity.this, "IssueReportSubmit", prop);
                    }
                });
                TBSUtil.ctrlClicked(this, "IssueReport", prop);
                break;
        }
    }

    @Override
    protected void initIndoorView() {
        mIndoorView = (MiaoIndoorMapView) findViewById(R.id.indoor_mapview);
        mIndoorView.setIndoorCallBack(this);
        super.initIndoorView();

        mIndoorElevatorOverLayer = new IndoorElevatorOverLayer(mIndoorView, null, false);
        mIndoorRouteMineOverLayer = new IndoorRouteMineOverLayer(mIndoorView, mBottomFloorLayout);
        addOverlayer(mIndoorElevatorOverLayer);
        addOverlayer(mIndoorRouteMineOverLayer);

        mIndoorCompassWidget = (IndoorCompassWidget) findViewById(R.id.indoor_compass_widget);
        mIndoorCompassWidget.setIndoorCompassResource(R.drawable.indoor_compass_icon, mIndoorView);
        mIndoorView.setIndoorCompassWidget(mIndoorCompassWidget);
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
                showProgressDialog(getString(R.string.indoor_data_loading));
            }

            @Override
            public void onEnd(int result) {
                // Only result 1 counts as loaded; any other value toasts a network message and
                // closes the page.
                if (result == 1) {
                    onMapLoadingEnd();
                } else {
                    ViewUtil.showToast(getString(R.string.no_net));
                    finish();
                }
            }
        });
        mIndoorMapRoute = new IndoorNewMapRoute(this, this);
        mIndoorDataManager.requestIndoorData(this, mPoiId);
    }

    /**
     * Route and campus modes show one of two layouts each and swap the back icon drawable to
     * match.
     */
    private void showRouteMode() {
        mRouteLayout.setVisibility(View.VISIBLE);
        mCampusLayout.setVisibility(View.GONE);
        mBackImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_gray));
    }

    private void showCampusMode() {
        mRouteLayout.setVisibility(View.GONE);
        mCampusLayout.setVisibility(View.VISIBLE);
        mBackImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
    }

    @Override
    protected void showLocatingProgressDialog() {
        // The base dialog appears only once planning has started from a passed start point; before
        // that the call does nothing.
        if (mIsDisableProgressDialog) {
            super.showLocatingProgressDialog();
        }
    }

    /**
     * Runs once map data has loaded: sets the start floor, loads the map, resolves the target,
     * starts location, optionally plans at once, sets the logo and starts the refresh loop.
     */
    private void onMapLoadingEnd() {
        // With a passed start point the floor and map heading come from it; without one
        // mCurrentFloor defaults to 1 until the first location result arrives.
        if (mStartPt != null) {
            mIndoorDataManager.setCurrentFloor(mStartPt.z);
            setMapRotateAngle(-mStartPt.a);
            mCurrentFloor = mStartPt.z;
            mLocatedFloor = mStartPt.z;
        } else {
            mCurrentFloor = 1;
        }
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mIndoorDataManager
                .getCurrentFloorId()));
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);
        // The target is looked up by its find id in the data just loaded into the view.
        mTargetObject = mIndoorView.getObjectByFindId(mStoreFld);
        // Without a target there is nothing to route to, so the page closes and returns before
        // location or planning starts.
        if (mTargetObject == null) {
            ViewUtil.showToast(getString(R.string.indoor_request_end_address_failed));
            finish();
            return;
        }
        mIsTargetParkSlot = isParkSlot(mTargetObject);
        mIndoorDataLoaded = true;
        dismissProgressDialog();
        // Location results from here on are only buffered by afterLocated until
        // startRefreshIndoorMap runs at the end of this method.
        startLocation();
        if (mStartPt != null) {
            // Marking a request as made means the first location result refreshes the route
            // instead of planning a second time.
            mHasPlanRequest = true;
            mIsDisableProgressDialog = true;
            LocatingResult endLocatingResult = new LocatingResult();
            endLocatingResult.x = mTargetObject.mLongitude;
            endLocatingResult.y = mTargetObject.mLatitude;
            endLocatingResult.z = mTargetFloorId;
            mIndoorRouteMineOverLayer.setResult(mStartPt, mIsRouteModeRotating);
            requestRoutePlan(mPoiId, mStartPt, endLocatingResult, false);

            mStartRoutingTime = System.currentTimeMillis();
            Properties prop = new Properties();
            prop.put("gaodeMallId", "" + mPoiId);
            prop.put("type", mIsTargetParkSlot ? "car" : "shop");
            prop.put("lngStart", "" + mLastLocatingResult.x);
            prop.put("latStart", "" + mLastLocatingResult.y);
            prop.put("lngEnd", "" + mTargetObject.mLongitude);
            prop.put("latEnd", "" + mTargetObject.mLatitude);
            prop.put("floorIdStart", "" + mLastLocatingResult.z);
            prop.put("floorIdEnd", "" + mTargetFloorId);
            TBSUtil.ctrlClicked(this, "PathPlan", prop);
            // The target-floor arrival event is logged straight away when the start floor already
            // is the target floor.
            if (mTargetFloorId == mCurrentFloor) {
                prop.clear();
                prop.put("gaodeMallId", "" + mPoiId);
                prop.put("type", mIsTargetParkSlot ? "car" : "shop");
                TBSUtil.ctrlClicked(this, "ArriveAtTargetFloor", prop);
            }
        } else {
            // Without a start point planning waits for doAfterLocated, which plans on the first
            // location result.
            mTvNextFloor.setText("正在定位中...");

        }
        mTvCurrentFloor.setVisibility(View.GONE);

        //根据不同类型 设置logo
        if (isPublic(mTargetObject)) {
            // Public types use a drawable named "indoor_" plus the lower-cased type, so type
            // "AM1003" loads resource indoor_am1003, cropped round with radius half its width;
            // other targets keep whatever mLogoBitmap already holds.
            int id = getResources().getIdentifier(
                    "indoor_" + mTargetObject.mStrSNDTType.toLowerCase(), "drawable", getPackageName());
            mLogoBitmap = BitmapFactory.decodeResource(getResources(), id);
            mLogoBitmap = IndoorRouteNewPathOverlayer.getCroppedRoundBitmap(mLogoBitmap, mLogoBitmap.getWidth() / 2, 8);
            mIvCampusBrandLogo.setImageBitmap(mLogoBitmap);
        } else if (isParkSlot(mTargetObject)) {
            // Parking targets use one fixed drawable cropped the same way.
            mLogoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indoor_am0022);
            mLogoBitmap = IndoorRouteNewPathOverlayer.getCroppedRoundBitmap(mLogoBitmap, mLogoBitmap.getWidth() / 2, 8);
            mIvCampusBrandLogo.setImageBitmap(mLogoBitmap);
        }
        startRefreshIndoorMap();
    }

    private void startRefreshIndoorMap() {
        // Each call adds another pending post, so two calls run two chains; stopRefreshIndoorMap
        // removes all of them at once.
        mHandler.postDelayed(mRefreshIndoorMapRunnable, 100);
    }

    private void stopRefreshIndoorMap() {
        mLocatingResultToBeRefresh = null;
        mHandler.removeCallbacks(mRefreshIndoorMapRunnable);
    }

    @Override
    protected void afterLocated(LocatingResult locatingResult, int locatedFloor) {
        // Only stores the result with the floor it was located on; the work happens on the next
        // refresh tick on mHandler.
        mLocatingResultToBeRefresh = new CustomLocatingResult(locatingResult, locatedFloor);
    }

    /**
     * Applies one location result: debounces floor changes during navigation, switches floor,
     * updates heading and the position marker, then either refreshes the planned route or plans a
     * new one.
     */
    private void doAfterLocated(LocatingResult locatingResult, int locatedFloor) {

        /* 导航中定位楼层与当前楼层不一致时，FLOOR_SWITCH_LIMIT 毫秒后再进行楼层切换 */
        if (mHasPlanRequest && locatedFloor != locatingResult.z) {
            // Example: a floor mismatch at t=0 stores the time and returns; results at t=1200 ms
            // are dropped; at t=3100 ms the difference reaches FLOOR_SWITCH_LIMIT, the timestamp
            // resets to 0 and the switch proceeds. The timestamp is not cleared when floors agree
            // again.
            if (mFloorSwitchCount == 0) {
                mFloorSwitchCount = System.currentTimeMillis();
            }
            long diff = System.currentTimeMillis() - mFloorSwitchCount;
            if (diff < FLOOR_SWITCH_LIMIT) {
                MJLogUtil.logD(TAG, "mFloorSwitchCount < FLOOR_SWITCH_LIMIT");
                return;
            } else {
                mFloorSwitchCount = 0;
            }
        }

        // A floor switch clears mHasPlanRequest so the branch below plans a new route from the new
        // floor.
        if (mLocated && locatedFloor != locatingResult.z) {
            switchFloor(locatingResult.z, false);
            mHasPlanRequest = false;
        }
        // The heading is reapplied only when it moves more than 1 degree; mLastSavedAngle is
        // updated even outside rotate mode because setMapRotateAngle itself ignores the call
        // there.
        if (Math.abs(locatingResult.a - mLastSavedAngle) > 1) {
            setMapRotateAngle(-locatingResult.a);
            mLastSavedAngle = locatingResult.a;
        }
        mIndoorRouteMineOverLayer.setResult(locatingResult, mIsRouteModeRotating);
        mStartPt = locatingResult;
        if (mHasPlanRequest) {
            refreshRouteUI(locatingResult);

        } else {
            // Planning from this result to the target's coordinates on the target floor; the flag
            // is set first so later results only refresh.
            mHasPlanRequest = true;
            mStartPt = locatingResult;
            LocatingResult endLocatingResult = new LocatingResult();
            endLocatingResult.x = mTargetObject.mLongitude;
            endLocatingResult.y = mTargetObject.mLatitude;
            endLocatingResult.z = mTargetFloorId;
            requestRoutePlan(mPoiId, mStartPt, endLocatingResult, false);

            // Each new plan made while already on the target floor logs the target-floor arrival
            // event.
            if (mTargetFloorId == mCurrentFloor) {
                Properties prop = new Properties();
                prop.put("gaodeMallId", "" + mPoiId);
                prop.put("type", mIsTargetParkSlot ? "car" : "shop");
                TBSUtil.ctrlClicked(this, "ArriveAtTargetFloor", prop);
            }
        }
    }

    /**
     * Updates the live route UI for a new position, but only when the drawn path belongs to the
     * current floor and the latest response has been parsed.
     */
    private void refreshRouteUI(LocatingResult startPt) {
        if (mIndoorRouteNewPathOverlayer != null
                && mIndoorRouteNewPathOverlayer.getOnWhichFloor() == mCurrentFloor) {

            // 电梯路线数据请求未完成时不刷新
            if (!isElevatorRequestFinish)
                return;

            // The last point of the current floor's path is the local goal: the target on the
            // final floor, or where the floor change happens on earlier floors.
            RoutePathFloor routePathFloor = getPathFormRoute(mIndoorMapRoute, "" + mCurrentFloor,
                    false);

            List<IndoorPoint> pointLst = routePathFloor.mPathPointLst;
            int size = pointLst.size();
            IndoorPoint indoorPoint = pointLst.get(size - 1);

            RoutePathFloor nextRoutePathFloor = getPathFormRoute(mIndoorMapRoute,
                    "" + mCurrentFloor, true);

            // The overlayer is updated first because getDirectPoint reads its state; element 2 of
            // that array is used as the rotation of the campus direction arrow.
            mIndoorRouteNewPathOverlayer.setResult(startPt, mLogoBitmap, mIsRouteModeRotating);

            float[] directPoint = mIndoorRouteNewPathOverlayer.getDirectPoint();
            if (directPoint != null) {
                mIvCampusDirectionLayout.setRotation((float) (directPoint[2]));
            }
            // getDistance's result is multiplied by 1000 and truncated before being shown with 米
            // (metres); for example 0.0427 becomes 42 and the label reads "约42米".
            double distance = LocationUtils.getDistance(startPt.y, startPt.x, indoorPoint.y,
                    indoorPoint.x);
            int distanceInt = (int) (distance * 1000);
            mTvCampusDistance
                    .setText(distanceInt > 30 ? "约" + distanceInt + "米" : "到达附近");
            mDistance = distanceInt;

            // Colours: under 30 on the last floor is green; otherwise, with an arrow rotation
            // within 15 degrees either way, red; otherwise blue. At exactly 30 the text says
            // nearby but the colour still comes from the red or blue branch.
            if (distanceInt < 30) {
                if (nextRoutePathFloor == null) {
                    mCampusDistanceLayout.setBackground(getResources().getDrawable(R.drawable.bg_campus_distance_green));
                    mIvCampusBrandLogo.setBorderColor(Color.parseColor("#36d739"));
                }
            } else if (directPoint != null && Math.abs(directPoint[2]) < 15) {
                mCampusDistanceLayout.setBackground(getResources().getDrawable(R.drawable.bg_campus_distance_red));
                mIvCampusBrandLogo.setBorderColor(Color.parseColor("#fb6363"));
            } else {
                mCampusDistanceLayout.setBackground(getResources().getDrawable(R.drawable.bg_campus_distance_blue));
                mIvCampusBrandLogo.setBorderColor(Color.parseColor("#ffffff"));
            }

            // Instruction text changes only on the last floor; earlier floors keep the elevator
            // guidance set by doElevatorUIRefreshLogic.
            if (nextRoutePathFloor == null) {
                if (distanceInt > 30) {
                    mTvCurrentFloor.setVisibility(View.VISIBLE);
                    mTvCurrentFloor.setText("您当前在" + routePathFloor.mFloorName + "层"
                            + ",距离目标" + distanceInt + "米");
                    mTvNextFloor.setText("顺着路线方向走");
                } else {
                    // The arrival event fires once, on the first update that finds the label not
                    // yet showing the arrival text.
                    CharSequence tag = mTvNextFloor.getText();
                    if (tag != null && !"抵达目的地附近".equals(tag.toString())) {
                        Properties prop = new Properties();
                        prop.put("gaodeMallId", "" + mPoiId);
                        prop.put("startTime", "" + mStartRoutingTime);
                        prop.put("endTime", "" + System.currentTimeMillis());
                        prop.put("type", mIsTargetParkSlot ? "car" : "shop");
                        TBSUtil.ctrlClicked(this, "ArriveAtTargetNearby", prop);
                    }
                    mTvCurrentFloor.setVisibility(View.GONE);
                    mTvNextFloor.setText("抵达目的地附近");
                    mTvCampusCurrentFloor.setText("");
                }
            }
        }
    }

    private void setMapRotateAngle(float angle) {
        // Rotation is applied only in rotate mode; in fixed mode the call is ignored.
        if (mIsRouteModeRotating) {
            mIndoorView.setMapRotateAngle(angle);
        }
    }

    @Override
    protected void onBuildingLocateFailed() {
        // The find-car extra only changes which message is shown; the page closes either way.
        if (getIntent().hasExtra(INDOOR_ROUTE_FIND_CAR)) {
            ViewUtil.showToast(getString(R.string.park_no_park));
        } else {
            ViewUtil.showToast(getString(R.string.indoor_no_building));
        }
        finish();
    }

    /**
     * called when indoor map route planning success
     *
     * @param errorCode 0 for success
     */
    @Override
    public void pathLoaded(int errorCode) {
        // Cancelling the timeout first keeps the retry text from replacing a route that did load.
        mHandler.removeCallbacks(mRequestOvertimeRunnable);
        handlerRoutePathLoaded(errorCode);
        // Only the first callback decides pathPlanSuccess; later re-plans do not change it.
        if (isFirstPathPlan) {
            pathPlanSuccess = true;
        }
        isFirstPathPlan = false;
    }

    /**
     * called when indoor map route planning fail
     */
    @Override
    public void pathLoadFailed(boolean isNetworkError) {
        // A network failure falls back to whatever route is already held through doCachePathLogic;
        // any other failure shows the retry text that makes tv_next_floor re-plan on tap.
        mHandler.removeCallbacks(mRequestOvertimeRunnable);
        if (isNetworkError) {
            ViewUtil.showToast(getString(R.string.no_net));
            doCachePathLogic();
        } else {
            mTvCurrentFloor.setVisibility(View.GONE);
            mTvNextFloor.setText("点击重新规划路线");
        }
        if (isFirstPathPlan) {
            pathPlanSuccess = false;
        }

        isFirstPathPlan = false;
    }

    /**
     * Called when a route arrives, every 5 s by mUpdateElevatorShowRunnable, when rotate mode is
     * turned off, and from the cached fallback. It returns early when the current floor has no
     * path or isNeedUpdateFlag is false, which holds from each new request until its response is
     * parsed.
     */
    private void handlerRoutePathLoaded(int errorCode) {
        RoutePathFloor currentFloorPath = getPathFormRoute(mIndoorMapRoute, "" + mCurrentFloor,
                false);
        RoutePathFloor nextRoutePathFloor = getPathFormRoute(mIndoorMapRoute, "" + mCurrentFloor,
                true);
        if (currentFloorPath == null || !isNeedUpdateFlag)
            return;
        List<IndoorPoint> pointLst = currentFloorPath.mPathPointLst;
        int size = pointLst.size();
        IndoorPoint indoorPoint = pointLst.get(size - 1);

        // The target is looked up again so the campus label shows its name, or "停车位" for a parking
        // target.
        mTargetObject = mIndoorView.getObjectByFindId(mStoreFld);
        if (mTargetObject != null && mTargetObject.mName != null) {
            mTvCampusShopName.setText(isParkSlot(mTargetObject) ? "停车位" : mTargetObject.mName);
        }

        // A later floor path means the user still has to change floors, so elevator guidance is
        // shown instead of the path.
        if (nextRoutePathFloor != null) {
            doElevatorUIRefreshLogic(indoorPoint);
        } else {
            mCampusDistanceLayout.setVisibility(View.VISIBLE);
            // On the last floor the text and path overlayer are set up once per request, since
            // requestRoutePlan resets isFirstCurRefresh; later updates come from refreshRouteUI.
            if (isFirstCurRefresh && !isFinishing()) {
                isFirstCurRefresh = false;
                // Distance from the latest start point to the end of this floor's path, scaled and
                // truncated as in refreshRouteUI.
                mDistance = (int) (LocationUtils.getDistance(mStartPt.y, mStartPt.x, indoorPoint.y,
                        indoorPoint.x) * 1000);
                if (mDistance > 30) {
                    mTvCurrentFloor.setVisibility(View.VISIBLE);
                    mTvCurrentFloor.setText("您当前在"
                            + currentFloorPath.mFloorName + "层,距离目标"
                            + mDistance + "米");
                    mTvNextFloor.setText("顺着路线方向走");
                    mTvCampusCurrentFloor.setText("");
                } else {
                    mTvCurrentFloor.setVisibility(View.GONE);
                    mTvNextFloor.setText("抵达目的地附近");
                    mTvCampusCurrentFloor.setText("");
                }

                // Without a target the instructions stay but no path overlayer is built.
                if (mTargetObject == null)
                    return;
                mIndoorRouteNewPathOverlayer = initRoutePath(currentFloorPath);
                mIndoorRouteNewPathOverlayer.setResult(mStartPt, mLogoBitmap, mIsRouteModeRotating);
                addOverlayer(mIndoorRouteNewPathOverlayer);
                refreshOverlayers(mCurrentFloor);
            }
        }
    }

    /**
     * Direction of the floor sequence seen so far; UNKNOWN until the first step between two path
     * floors.
     */
    enum Sequential {
        UNKNOWN, UP, DOWN,
    }

    /**
     * 判断一个数组是否递升或递降
     *
     * @return true 递升或递降 false 不满足该条件
     */
    private boolean isRoutePathSequential(IndoorNewMapRoute mapRoute) {
        // Null or empty input counts as monotone. Floors 1,2,3 give UP each step and true; 1,3,2
        // give UP then DOWN and false; equal floors take the DOWN branch, so 2,2,3 gives DOWN then
        // UP and false. A floor number that is not an integer throws NumberFormatException.
        if (mapRoute == null)
            return true;
        int size = mapRoute.getRoutePathSize();
        if (size == 0)
            return true;
        List<RoutePathFloor> floorPaths = mapRoute.getRoutePaths();
        int last = Integer.parseInt(floorPaths.get(0).mFloorNumber);
        Sequential seq = Sequential.UNKNOWN;
        for (int i = 1; i < floorPaths.size(); i++) {
            int now = Integer.parseInt(floorPaths.get(i).mFloorNumber);
            if (now > last) {
                if (seq == Sequential.DOWN) {
                    return false;
                }
                seq = Sequential.UP;
            } else {
                if (seq == Sequential.UP) {
                    return false;
                }
                seq = Sequential.DOWN;
            }
            last = now;
        }
        return true;
    }

    private int getTargetPathIndex(List<Integer> variableIndex, IndoorPoint self) {
        // Only exactly two candidate indices are compared; any other count returns 0, the first
        // path.
        if (variableIndex == null || variableIndex.size() != 2)
            return 0;
        RoutePathFloor pathFirst = mIndoorMapRoute.getRoutePath(variableIndex.get(0));
        IndoorPoint ptFirst = pathFirst.mPathPointLst.get(0);
        RoutePathFloor pathSecond = mIndoorMapRoute.getRoutePath(variableIndex.get(1));
        IndoorPoint ptSecond = pathSecond.mPathPointLst.get(0);
        // The candidate whose path starts nearer to the user wins; on equal distances the second
        // one is chosen.
        double distanceSelfFirst = LocationUtils.getDistance(ptFirst.y, ptFirst.x, self.y, self.x)
                * 1000;
        double distanceSelfSecond = LocationUtils.getDistance(ptSecond.y, ptSecond.x, self.y,
                self.x) * 1000;
        return distanceSelfFirst < distanceSelfSecond ? variableIndex.get(0) : variableIndex.get(1);
    }

    /**
     * 得到路径集合中 楼层重复的index
     */
    private List<Integer> getPathIndexsOfSameFloor(List<RoutePathFloor> pathFloors) {
        // Null or empty input returns null, and a single path returns [0] although nothing
        // repeats.
        if (pathFloors == null || pathFloors.size() == 0)
            return null;

        List<Integer> mapData = new ArrayList<Integer>();

        if (pathFloors.size() == 1) {
            mapData.add(0);
            return mapData;
        }

        // Counts every pair, so floors [1,2,1] give [0,2] and [1,2,3] give an empty list; a floor
        // seen three times gives three indices, which getTargetPathIndex answers with 0.
        for (int i = 0; i < pathFloors.size(); i++) {
            int count = 0;
            for (int j = 0; j < pathFloors.size(); j++) {
                if (pathFloors.get(i).mFloorNumber.equals(pathFloors.get(j).mFloorNumber))
                    count++;
            }
            // 统计出现两次或者以上
            if (count > 1)
                mapData.add(i);
        }
        return mapData;
    }

    /**
     * Shows "go up or down to floor N" guidance and the elevator overlayer while the current floor
     * is not the route's last.
     */
    private void doElevatorUIRefreshLogic(IndoorPoint indoorPoint) {
        RoutePathFloor nextRoutePathFloor = getPathFormRoute(mIndoorMapRoute, "" + mCurrentFloor,
                true);
        RoutePathFloor targetFloor = mIndoorMapRoute.getRoutePath(mIndoorMapRoute.getRoutePathSize() - 1);
        if (nextRoutePathFloor != null && targetFloor != null) {
            // 判断路线楼层是否单向递升或递降
            int target;
            // A monotone route names the final floor as the goal; otherwise the next leg's floor
            // is named. For route 1,3,2 on floor 1 the goal is 3; for 1,2,3 on floor 1 it is also
            // 3, the final floor.
            if (isRoutePathSequential(mIndoorMapRoute)) {
                target = Integer.parseInt(targetFloor.mFloorNumber);
            } else {
                // 取下一段路径的楼层号
                target = Integer.parseInt(nextRoutePathFloor.mFloorNumber);
            }

            mCampusDistanceLayout.setVisibility(View.GONE);
            mTvCurrentFloor.setVisibility(View.VISIBLE);
            mTvCurrentFloor.setText("您当前在"
                    + mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor) + "层");
            String tmp;
            try {
                // The up text is chosen when the current floor id is below the goal, the down text
                // otherwise, including when they are equal.
                tmp = mCurrentFloor < target ? "请先上到" : "请先下到";
            } catch (Exception e1) {
                e1.printStackTrace();
                tmp = "请先到";
            }
            mTvNextFloor.setText(tmp + mIndoorDataManager.getFloorNonaByFloorId(target) + "层");
            mTvCampusCurrentFloor.setText("您当前在"
                    + mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor)
                    + "层，" + tmp + mIndoorDataManager.getFloorNonaByFloorId(target)
                    + "层");
            showNewElevatorOverLayer(indoorPoint);
        }
    }

    /**
     * Picks elevator points to highlight on the current floor: the one nearest the end of this
     * floor's path first, then up to three more taken from the lifts the response showed
     * reachable, and fits the camera to them once per request.
     */
    private void showNewElevatorOverLayer(IndoorPoint indoorPoint) {
        java.util.ArrayList<IndoorSearchResult> arrayList = (java.util.ArrayList<IndoorSearchResult>) mIndoorDataManager
                .selectBySNDTType("" + mMallId, "2001");

        java.util.ArrayList<IndoorSearchResult> pointLst = (java.util.ArrayList<IndoorSearchResult>) mIndoorDataManager
                .selectBySNDTType("" + mMallId, "2002");

        // If the first type query returns null the second list is used as it is; otherwise its
        // entries are appended to the first list.
        if (arrayList == null) {
            arrayList = pointLst;
        } else if (pointLst != null) {
            for (IndoorSearchResult sr : pointLst) {
                arrayList.add(sr);
            }
        }

        java.util.ArrayList<IndoorSearchResult> mspResultArray = getReachableLiftArray();

        // With no reachable lifts the map is only refreshed, and the toast is shown only after the
        // response has been parsed, so it does not appear while a request is still pending.
        if (mspResultArray == null || mspResultArray.size() == 0) {
            refreshOverlayers(mCurrentFloor);
            if (isElevatorRequestFinish) {
                ViewUtil.showToast("当前楼层没有电梯");
            }
            return;
        }

        // Both lists are narrowed to the current floor before any distance sorting.
        arrayList = filterPubResultByFloorId(arrayList, mCurrentFloor);
        mspResultArray = filterPubResultByFloorId(mspResultArray, mCurrentFloor);
        if (arrayList == null) {
            ViewUtil.showToast("当前楼层没有电梯");
            return;
        }
        ArrayList<IndoorSearchResult> resultPointArray;
        if (indoorPoint != null) {
            // 按到路径终点的距离排序
            ArrayList<IndoorSearchResult> sortPtResultArray = sortResult(new double[]{
                    indoorPoint.x, indoorPoint.y}, arrayList);
            // No point left on this floor means nothing to highlight, and the method returns
            // without refreshing overlays.
            if (sortPtResultArray.size() == 0)
                return;
            // 按到起点的距离筛选
            resultPointArray = sortPubResultByDistance(new double[]{mStartPt.x, mStartPt.y}, mspResultArray, sortPtResultArray.get(0));
            // The anchor passed here is the point nearest the path end; candidates too close to it
            // or to each other are dropped, up to three kept.
            if (resultPointArray == null)
                return;

            // 距路径终点最近的放在首位
            resultPointArray.add(0, sortPtResultArray.get(0));
        } else {
            // 排序
            resultPointArray = sortPubResultByDistance(new double[]{mStartPt.x, mStartPt.y}, mspResultArray);
        }

        if (resultPointArray == null)
            return;
        // The overlayer and the map selection are both given the same ordered list, the anchor
        // first.
        mIndoorElevatorOverLayer.setData(resultPointArray, true, mCurrentFloor);
        mIndoorView.setSelectObjList(getFloorList(resultPointArray));

        // The camera fits only on the first draw after each request, so the 5-second redraws do
        // not keep moving the map.
        if (isFirstMoveToFitPosition && !isFinishing()) {
            moveToFitPosition(resultPointArray);
            isFirstMoveToFitPosition = false;
        }

        refreshOverlayers(mCurrentFloor);
    }

    /**
     * False from each request's start until its response is parsed, even when it holds no routes;
     * it gates refreshRouteUI, the no-elevator toast and the request thread's retry loop.
     */
    private boolean isElevatorRequestFinish;

    /**
     * Reset true by each request and cleared after the first camera fit in
     * showNewElevatorOverLayer.
     */
    private boolean isFirstMoveToFitPosition;

    /**
     * Cleared by each request and by the offline path, set after a parse with at least one route;
     * handlerRoutePathLoaded returns early and the 5-second redraw chain ends while it is false.
     */
    private boolean isNeedUpdateFlag;
    /**
     * Starts at 1 and is overwritten by each error; nothing in this class sets it back, so the
     * parse methods can return an earlier error after a later success.
     */
    private int mErrorCode = 1;
    /**
     * All routes of the last response in response order: index 0 is the main route and the
     * following entries are read in pairs by getReachableLiftArray.
     */
    private ArrayList<MultiRoutePathData> mMultiRoutePathList = new ArrayList<MultiRoutePathData>();
    /**
     * Scratch object filled by parseRouteInfo and parsePath; xmlResponseDataparse creates a fresh
     * one for each route before calling them.
     */
    private MultiRoutePathData mMultiRoutePathData = new MultiRoutePathData();
    /**
     * Written on the request thread and read on mXmlPostHandler; a new object identity is how the
     * retry loop tells that a response arrived.
     */
    private JSONObject mJsonObject;
    /**
     * Reset true by each request so handlerRoutePathLoaded sets up the last floor's text and path
     * only once per request.
     */
    private boolean isFirstCurRefresh;

    /**
     * Variant of showNewElevatorOverLayer that takes its candidates from all points of both types
     * on the current floor instead of the reachable lifts, toasts whenever none exist, and fits
     * the camera on every call.
     */
    private void showElevatorOverLayer(IndoorPoint indoorPoint) {
        java.util.ArrayList<IndoorSearchResult> arrayList = (java.util.ArrayList<IndoorSearchResult>) mIndoorDataManager
                .selectBySNDTType("" + mMallId, "2001");

        java.util.ArrayList<IndoorSearchResult> pointLst = (java.util.ArrayList<IndoorSearchResult>) mIndoorDataManager
                .selectBySNDTType("" + mMallId, "2002");

        if (arrayList == null) {
            arrayList = pointLst;
        } else if (pointLst != null) {
            for (IndoorSearchResult sr : pointLst) {
                arrayList.add(sr);
            }
        }

        // An empty merged list means no candidate points, so overlays are refreshed and the toast
        // shown before returning.
        if (arrayList == null || arrayList.size() == 0) {
            refreshOverlayers(mCurrentFloor);
            ViewUtil.showToast("当前楼层没有电梯");
            return;
        }

        arrayList = filterPubResultByFloorId(arrayList, mCurrentFloor);
        ArrayList<IndoorSearchResult> resultPointArray;
        if (indoorPoint != null) {
            // 按到路径终点的距离排序
            ArrayList<IndoorSearchResult> sortPtResultArray = sortResult(
                    new double[]{indoorPoint.x, indoorPoint.y}, arrayList);
            // 按到起点的距离筛选
            resultPointArray = sortPubResultByDistance(new double[]{mStartPt.x,
                            mStartPt.y},
                    arrayList, sortPtResultArray.get(0));
            // 距路径终点最近的放在首位
            resultPointArray.add(0, sortPtResultArray.get(0));
        } else {
            // 排序
            resultPointArray = sortPubResultByDistance(new double[]{mStartPt.x,
                    mStartPt.y}, arrayList);
        }

        // Same ordered list for overlay and selection, anchor first.
        mIndoorElevatorOverLayer.setData(resultPointArray, true, mCurrentFloor);
        mIndoorView.setSelectObjList(getFloorList(resultPointArray));

        moveToFitPosition(resultPointArray);
        refreshOverlayers(mCurrentFloor);
    }

    // 指定楼层查找路线
    private RoutePathFloor getPathFormRoute(IndoorNewMapRoute indoorMapRoute, String floor,
                                            boolean next) {
        // Returns the path on the given floor, or with next true the path after it; null when
        // there is no route, no floor text, no match, or no following path.
        if (indoorMapRoute == null || indoorMapRoute.getRoutePathSize() == 0)
            return null;
        if (TextUtils.isEmpty(floor))
            return null;
        int index = Integer.MIN_VALUE;
        List<RoutePathFloor> floorPaths = indoorMapRoute.getRoutePaths();
        // Floors match as text, so "" + mCurrentFloor must equal mFloorNumber exactly; "3" does
        // not match "03".
        for (int i = 0; i < floorPaths.size(); i++) {
            RoutePathFloor floorPath = floorPaths.get(i);
            if (!floor.equals(floorPath.mFloorNumber))
                continue;
            index = i;
            break;
        }
        if (index == Integer.MIN_VALUE)
            return null;
        // 有重复楼层的，取距离最近的
        List<Integer> variableIndex = getPathIndexsOfSameFloor(indoorMapRoute.getRoutePaths());
        // When floors repeat, the duplicate nearer the user is used, but only if it lies on the
        // asked floor. For floors ["1","3","1"] asked "1" with the user nearer path 2's start,
        // index becomes 2 and next gives null; for ["1","2","1"] asked "2", the winner is on floor
        // 1, so index 1 stays.
        if (variableIndex != null && variableIndex.size() > 1) {
            IndoorPoint self = new IndoorPoint();
            self.x = mLastLocatingResult.x;
            self.y = mLastLocatingResult.y;
            int routeIndex = getTargetPathIndex(variableIndex, self);
            RoutePathFloor path = floorPaths.get(routeIndex);
            if (floor.equals(path.mFloorNumber)) {
                index = routeIndex;
            }
        }
        if (!next) {
            return floorPaths.get(index);
        } else {
            // The last path has no following one, so next returns null there; callers treat null
            // as being on the final floor.
            if (index < floorPaths.size() - 1) {
                return floorPaths.get(index + 1);
            }
        }
        return null;
    }

    /**
     * Starts a planning request on a new thread; the request body reads mStartPt, mCurrentFloor
     * and the target from fields, while the arguments only set mCurrentStart and mCurrentEnd.
     */
    private void requestRoutePlan(String sid, LocatingResult startPt, LocatingResult endPt, boolean isNetRedo) {

        // Offline, the route is dropped from updates, only the position marker is shown, and the
        // retry text is set so a tap tries again.
        if (!IndoorUtility.isNetworkConnected(this)) {
            ViewUtil.showToast(getString(R.string.no_net));
            isNeedUpdateFlag = false;
            addOverlayer(mIndoorRouteMineOverLayer);
            refreshOverlayers(mCurrentFloor);
            mTvCurrentFloor.setVisibility(View.GONE);
            mTvNextFloor.setText("点击重新规划路线");
            mTvCurrentFloor.setText("");
            return;
        }

        mTvCurrentFloor.setVisibility(View.GONE);
        mTvNextFloor.setText("正在规划线路...");

        Point2dFloat mapStartPt = new Point2dFloat(startPt.x, startPt.y);
        Point2dFloat mapDestPt = new Point2dFloat(endPt.x, endPt.y);

        mCurrentStart = mapStartPt;
        mCurrentEnd = mapDestPt;

        // These per-request flags must be reset before the thread starts: the thread's loop sends
        // nothing once isElevatorRequestFinish is true, and the redraw and fit logic rely on the
        // other three.
        isElevatorRequestFinish = false;
        isFirstMoveToFitPosition = true;
        isFirstCurRefresh = true;

        isNeedUpdateFlag = false;

        // Each request gets its own thread; the 10-second timeout on mHandler runs in parallel
        // with it.
        new Thread(new mXmlPostRunnable()).start();
        mHandler.postDelayed(mRequestOvertimeRunnable, 10000);// 启动超时定时器
    }

    /**
     * Offline fallback using the route already held: if the current floor has a path and the user
     * is within 30 of its start, it is redrawn; otherwise retry text is shown.
     */
    private void doCachePathLogic() {
        RoutePathFloor currentFloorPath = getPathFormRoute(mIndoorMapRoute, "" + mCurrentFloor,
                false);
        if (currentFloorPath != null) {
            IndoorPoint startPt = currentFloorPath.mPathPointLst.get(0);
            double distance = LocationUtils.getDistance(mLastLocatingResult.y, mLastLocatingResult.x, startPt.y,
                    startPt.x) * 1000;
            if (distance < 30) {
                handlerRoutePathLoaded(0);
            } else {
                mTvCurrentFloor.setVisibility(View.GONE);
                mTvNextFloor.setText("点击重新规划路线");
            }
        } else {
            // No path on this floor but a later one exists, so elevator guidance uses the user's
            // own position in place of a path end.
            IndoorPoint indoorPoint = new IndoorPoint();
            indoorPoint.x = mLastLocatingResult.x;
            indoorPoint.y = mLastLocatingResult.y;
            RoutePathFloor nextRoutePathFloor = getPathFormRoute(mIndoorMapRoute, "" + mCurrentFloor,
                    true);
            if (nextRoutePathFloor != null) {
                doElevatorUIRefreshLogic(indoorPoint);
            } else {
                mTvCurrentFloor.setVisibility(View.GONE);
                mTvNextFloor.setText("点击重新规划路线");
            }
        }
    }

    /**
     * Sorts candidates by distance to target, skips the anchor by find id, and keeps a candidate
     * only if it is more than 0.01 in getDistance's units (10 after the ×1000 scaling used above)
     * from both the anchor and the last one kept; stops at three. Returns null only when there are
     * no candidates.
     */
    private ArrayList<IndoorSearchResult> sortPubResultByDistance(final double[] target,
                                                                  ArrayList<IndoorSearchResult> arrayList, IndoorSearchResult startIndoorSearchResult) {
        ArrayList<IndoorSearchResult> arrayResultIndoorSearch = new ArrayList<IndoorSearchResult>();
        arrayList = sortResult(target, arrayList);
        if (arrayList == null || arrayList.size() == 0)
            return null;
        IndoorSearchResult startResult = startIndoorSearchResult;
        for (int i = 0; i < arrayList.size(); i++) {

            IndoorSearchResult endResult = arrayList.get(i);

            // 排除自己
            if (endResult.mFindId.equals(startIndoorSearchResult.mFindId))
                continue;

            TIndoorObject startTIndoorObject = mIndoorView
                    .getObjectByFindId(startIndoorSearchResult.mFindId);
            TIndoorObject startObject;
            if (i == 0) {
                startObject = startTIndoorObject;
            } else {
                startObject = mIndoorView.getObjectByFindId(startResult.mFindId);
            }
            TIndoorObject endTIndoorObject = mIndoorView.getObjectByFindId(endResult.mFindId);

            // Candidates whose map object cannot be found are skipped rather than compared.
            if (startTIndoorObject == null || startObject == null || endTIndoorObject == null) {
                continue;
            }
            double detectDistanceStart = LocationUtils.getDistance(startTIndoorObject.mLatitude,
                    startTIndoorObject.mLongitude, endTIndoorObject.mLatitude,
                    endTIndoorObject.mLongitude);
            double detectDistanceOld = LocationUtils.getDistance(startObject.mLatitude,
                    startObject.mLongitude, endTIndoorObject.mLatitude,
                    endTIndoorObject.mLongitude);

            if (detectDistanceStart > 0.01 && detectDistanceOld > 0.01) {
                arrayResultIndoorSearch.add(arrayList.get(i));
                startResult = endResult;
            }

            if (arrayResultIndoorSearch.size() >= 3) {
                break;
            }
        }
        return arrayResultIndoorSearch;
    }

    /**
     * Sorts by distance to target and uses the nearest as the first anchor without returning it;
     * each later candidate more than 0.015 from the last anchor is kept and becomes the new
     * anchor, up to two. Sorted [A,B,C,D] with B 0.005 from A, C 0.02 from A and D 0.02 from C
     * gives [C,D]; a single candidate is returned as is.
     */
    private ArrayList<IndoorSearchResult> sortPubResultByDistance(final double[] target,
                                                                  ArrayList<IndoorSearchResult> arrayList) {
        ArrayList<IndoorSearchResult> arrayResultIndoorSearch = new ArrayList<IndoorSearchResult>();
        arrayList = sortResult(target, arrayList);
        if (arrayList == null || arrayList.size() == 0)
            return null;
        if (arrayList.size() == 1)
            return arrayList;
        IndoorSearchResult startResult = arrayList.get(0);
        for (int i = 1; i < arrayList.size(); i++) {
            IndoorSearchResult endResult = arrayList.get(i);
            TIndoorObject startTIndoorObject = mIndoorView.getObjectByFindId(startResult.mFindId);
            TIndoorObject endTIndoorObject = mIndoorView.getObjectByFindId(endResult.mFindId);
            double detectDistance = LocationUtils.getDistance(startTIndoorObject.mLatitude,
                    startTIndoorObject.mLongitude, endTIndoorObject.mLatitude,
                    endTIndoorObject.mLongitude);
            if (detectDistance > 0.015) {
                arrayResultIndoorSearch.add(arrayList.get(i));
                startResult = endResult;
            }

            if (arrayResultIndoorSearch.size() >= 2) {
                break;
            }
        }
        return arrayResultIndoorSearch;
    }

    /**
     * Sorts a copy, so the caller's list keeps its order; a null list throws NullPointerException
     * from the copy constructor.
     */
    private ArrayList<IndoorSearchResult> sortResult(final double[] target,
                                                     ArrayList<IndoorSearchResult> arrayList) {
        ArrayList<IndoorSearchResult> sortPubResult = new ArrayList<IndoorSearchResult>(arrayList);
        if (sortPubResult.size() > 0) {
            Collections.sort(sortPubResult, new Comparator<IndoorSearchResult>() {
                @Override
                public int compare(IndoorSearchResult start, IndoorSearchResult end) {
                    // target holds x then y, and getDistance is called latitude first, so
                    // target[1] goes before target[0] as in the other call sites.
                    TIndoorObject startTIndoorObject = mIndoorView.getObjectByFindId(start.mFindId);
                    TIndoorObject endTIndoorObject = mIndoorView.getObjectByFindId(end.mFindId);
                    // Items whose map object is missing sort ahead of found ones, since the
                    // expression returns -1 when only the first is missing and 1 when only the
                    // second is.
                    if (startTIndoorObject == null || endTIndoorObject == null)
                        return (endTIndoorObject == null ? 1 : 0) - (startTIndoorObject == null ? 1 : 0);
                    double startDistance = LocationUtils.getDistance(target[1], target[0],
                            startTIndoorObject.mLatitude, startTIndoorObject.mLongitude);

                    double endDistance = LocationUtils.getDistance(target[1], target[0],
                            endTIndoorObject.mLatitude, endTIndoorObject.mLongitude);

                    return Double.compare(startDistance, endDistance);
                }
            });
        }
        return sortPubResult;
    }

    // 过滤指定楼层
    private ArrayList<IndoorSearchResult> filterPubResultByFloorId(
            ArrayList<IndoorSearchResult> arrayList, int floorId) {
        // Keeps results whose find id names floorId as its second "_" segment; ids without one map
        // to INVALID_FLOOR, and a second segment that is not an integer throws
        // NumberFormatException.
        ArrayList<IndoorSearchResult> filterResult = new ArrayList<IndoorSearchResult>();
        for (IndoorSearchResult IndoorSearchResult : arrayList) {
            int id = getFloorIdByFID(IndoorSearchResult.mFindId);
            if (id == floorId) {
                filterResult.add(IndoorSearchResult);
            }
        }
        return filterResult;
    }

    /**
     * 通过数据的findId 得对应的楼层
     */
    private int getFloorIdByFID(String fId) {
        // For example "X_3_2" gives floor 3; "X" gives INVALID_FLOOR.
        String[] split = fId.split("_");
        if (split.length > 1) {
            return Integer.valueOf(split[1]);
        } else {
            return INVALID_FLOOR;
        }
    }

    /**
     * Collects find ids in list order, which the map view uses as its selected objects.
     */
    private ArrayList<String> getFloorList(ArrayList<IndoorSearchResult> arrayList) {
        ArrayList<String> fidsResult = new ArrayList<String>();
        for (IndoorSearchResult IndoorSearchResult : arrayList) {
            fidsResult.add(IndoorSearchResult.mFindId);
        }
        return fidsResult;
    }

    /**
     * Builds a path overlayer for one floor's path; the caller adds it, and the previous overlayer
     * is removed here before the field is replaced.
     */
    private IndoorRouteNewPathOverlayer initRoutePath(RoutePathFloor routePathFloor) {
        IndoorRouteNewPathOverlayer indoorRouteNewPathOverlayer = new IndoorRouteNewPathOverlayer(
                mIndoorView, mBottomFloorLayout.getTop());
        List<IndoorPoint> pointLst = routePathFloor.mPathPointLst;
        int size = pointLst.size();
        double[] paths_x = new double[size];
        double[] paths_y = new double[size];

        if (mIndoorRouteNewPathOverlayer != null) {
            removeOverlayer(mIndoorRouteNewPathOverlayer);
        }
        for (int i = 0; i < size; i++) {
            IndoorPoint indoorPoint = pointLst.get(i);
            // Coordinates are scaled by 1,000,000 for the overlayer, so longitude 120.123456
            // becomes 120123456.0.
            paths_x[i] = indoorPoint.x * 1000000;
            paths_y[i] = indoorPoint.y * 1000000;
        }
        indoorRouteNewPathOverlayer.setIsShowing(true);
        // The overlayer's floor comes from the path's floor text, which refreshRouteUI later
        // compares with mCurrentFloor.
        indoorRouteNewPathOverlayer.setOnWhichFloor(Integer.valueOf(routePathFloor.mFloorNumber));
        // Without a target the path is not given to the overlayer, though it is still marked
        // showing and ready.
        if (mTargetObject != null) {
            indoorRouteNewPathOverlayer.setPath(paths_x, paths_y, new double[]{mTargetObject.mLongitude,
                    mTargetObject.mLatitude});
        }
        indoorRouteNewPathOverlayer.renderReady();
        return indoorRouteNewPathOverlayer;
    }

    private void getShortStoreInfo(String shopId, String mallId) {
        // An earlier query is destroyed first so only the latest one delivers its result to
        // mHandler.
        if (mShortStoreInfoBusiness != null) {
            mShortStoreInfoBusiness.destroy();
            mShortStoreInfoBusiness = null;
        }
        mShortStoreInfoBusiness = new ShortStoreInfoBusiness(mHandler, this);
        mShortStoreInfoBusiness.query(shopId, mallId);
    }

    @Override
    public void onTabSelectChanged(int selectedPosition) {
        // Only positions 1 and 2 switch modes; any other position leaves the layout as it is.
        if (selectedPosition == 1) {
            showRouteMode();
        } else if (selectedPosition == 2) {
            showCampusMode();
        }
    }

    /**
     * Zooms and centres the map on the given points plus the user's position, then reapplies the
     * saved heading in rotate mode.
     */
    private void moveToFitPosition(ArrayList<IndoorSearchResult> indoorSearchResultsArray) {
        ArrayList<Point2dFloat> coordinates = new ArrayList<Point2dFloat>();
        TIndoorObject indoorObject;
        for (IndoorSearchResult indoorSearchResult : indoorSearchResultsArray) {
            indoorObject = mIndoorView.getObjectByFindId(indoorSearchResult.mFindId);
            if (indoorObject == null)
                continue;
            // Points whose map object is missing are left out of the bounds.
            coordinates.add(new Point2dFloat(indoorObject.mLongitude, indoorObject.mLatitude));
        }

        // 加入定位点
        coordinates.add(new Point2dFloat(mStartPt.x, mStartPt.y));

        if (coordinates.size() == 0)
            return;

        // The bounds are converted from longitude and latitude into view coordinates, so they
        // compare directly with the view size.
        RectF firstLevelRect = mIndoorView.convertLonLatCoordinate(coordinates);

        if (firstLevelRect.width() != 0 && firstLevelRect.height() != 0) {
            float tempScale = 0;
            // tempScale is multiplied by 0 here, so needScale reduces to max(width / viewWidth,
            // height / viewHeight) times 1.8.
            tempScale = Math.max((tempScale + firstLevelRect.width()) / mIndoorView.getWidth(), (tempScale
                    + firstLevelRect.height())
                    / mIndoorView.getHeight()) * 0;
            // Example: bounds of 300 by 200 in a 1080 by 1920 view give max(0.278, 0.104) = 0.278,
            // and with the 1.8 factor the scale is about 0.5. Bounds with zero width or height
            // keep the current scale and only recentre.
            float needScale = Math.max((tempScale + firstLevelRect.width()) / mIndoorView.getWidth(),
                    (tempScale + firstLevelRect.height()) / mIndoorView.getHeight());
            needScale *= 1.8f;
            mIndoorView.setMapScale(needScale);
        }

        PointF centerPoint = new PointF(
                firstLevelRect.left + firstLevelRect.width() * 0.5f,
                firstLevelRect.top + firstLevelRect.height() * 0.5f);

        mIndoorView.movePointToViewCenter(centerPoint, false);

        // Recentring may reset rotation, so the last saved heading is applied again, which only
        // takes effect in rotate mode.
        setMapRotateAngle(-mLastSavedAngle);
    }

    private boolean isParkSlot(TIndoorObject indoorObject) {
        // An object counts as a parking slot when its numeric type is in this fixed table; a null
        // object returns false.
        int[] typeTab = new int[]{981209, 981210, 981211, 981212, 150900, 150903, 150904, 150905,
                150906};
        for (int i = 0; i < typeTab.length; i++) {
            if (indoorObject != null && indoorObject.mType == typeTab[i]) {
                return true;
            }
        }
        return false;
    }

    private boolean isPublic(TIndoorObject indoorObject) {
        // An object counts as public when its SNDT type string equals one in this table; a null
        // type string returns false.
        String[] typeTab = new String[]{"AM1000", "AM1001", "AM1002", "AM1003", "AM1004",
                "AM1005", "AM1006", "AM1007", "AM1008", "AM1009", "AM1010", "AM1011", "AM1012",
                "AM1013", "AM1014", "AM1015"};
        for (int i = 0; i < typeTab.length; i++) {
            if (typeTab[i].equals(indoorObject.mStrSNDTType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reduces a route to its start floor, each floor where the direction turns, and its final
     * floor. Floors 1,3,2 give ["1","3","2"]; 1,2,3 give ["1","3"]; a single floor 1 gives ["1"].
     * Equal neighbouring floors count as a downward step.
     */
    private ArrayList<String> getPassingLifts(ArrayList<RoutePathFloor> routePathFloorList) {
        if (routePathFloorList == null || routePathFloorList.size() == 0)
            return null;
        ArrayList<String> mapData = new ArrayList<String>();
        int last = Integer.parseInt(routePathFloorList.get(0).mFloorNumber);
        mapData.add(String.format("%d", last));
        if (routePathFloorList.size() == 1)
            return mapData;
        Sequential seq = Sequential.UNKNOWN;
        for (int i = 1; i < routePathFloorList.size(); i++) {
            int now = Integer.parseInt(routePathFloorList.get(i).mFloorNumber);
            if (now > last) {
                if (seq == Sequential.DOWN) {
                    mapData.add(String.format("%d", last));
                }
                if (i == routePathFloorList.size() - 1) {
                    mapData.add(String.format("%d", now));
                }
                seq = Sequential.UP;
            } else {
                if (seq == Sequential.UP) {
                    mapData.add(String.format("%d", last));
                }
                if (i == routePathFloorList.size() - 1) {
                    mapData.add(String.format("%d", now));
                }
                seq = Sequential.DOWN;
            }
            last = now;
        }
        return mapData;
    }

    /**
     * Returns lifts that can reach the target on the same floor sequence as the main route, as
     * IndoorSearchResults carrying only a built find id; an empty list means none qualify.
     */
    private ArrayList<IndoorSearchResult> getReachableLiftArray() {
        int mPath;
        ArrayList<IndoorSearchResult> liftArray = new ArrayList<IndoorSearchResult>();
        if (mMultiRoutePathList == null || mMultiRoutePathList.size() == 0)
            return liftArray;
        ArrayList<MultiRoutePathData> mpdArray = mMultiRoutePathList;
        ArrayList<RoutePathFloor> startPathFull = mpdArray.get(0).mFullPath;
        ArrayList<String> startLifts = getPassingLifts(startPathFull);
        if (startLifts == null || startLifts.size() == 0)
            return liftArray;
        // Entries after index 0 are read in pairs (2k+1, 2k+2): size 5 gives pairs (1,2) and
        // (3,4), while size 4 gives only (1,2) and index 3 is ignored. This matches the order
        // getXmlRequestString adds legs, provided the response keeps that order.
        for (mPath = 0; mPath < (mpdArray.size() - 1) / 2; mPath++) {
            MultiRoutePathData pathData = mpdArray.get(2 * mPath + 1);
            ArrayList<String> pathLifts = getPassingLifts(pathData.mFullPath);
            if (pathLifts == null || pathLifts.size() == 0)
                continue;
            // The odd entry must turn at exactly the same floors as the main route; the even entry
            // must stay on a single floor.
            if (startLifts.size() != pathLifts.size())
                continue;
            int i = 0;
            while (i < pathLifts.size() && startLifts.get(i).equals(pathLifts.get(i))) {
                i++;
            }
            if (i < pathLifts.size())
                continue;
            if (mpdArray.get(2 * (mPath + 1)).mFullPath.size() != 1)
                continue;
            ArrayList<RoutePathFloor> pathFull = pathData.mFullPath;
            RoutePathFloor onlyFloor = pathFull.get(0);
            if (pathData.mPathDataStart.mID == null || onlyFloor.mFloorNumber == null) {
                continue;
            }
            // The find id is the odd entry's start id, its first floor as an integer, then "_2";
            // start id "E7" on floor "2" gives "E7_2_2".
            String fid = String.format("%s_%d_2", pathData.mPathDataStart.mID,
                    Integer.parseInt(onlyFloor.mFloorNumber));
            IndoorSearchResult indSR = new IndoorSearchResult();
            indSR.mFindId = fid;
            liftArray.add(indSR);
        }
        return liftArray;
    }

    /**
     * Logs how long one request attempt took in milliseconds.
     */
    private void doUTNavRequest(long requestTime) {
        Properties prop = new Properties();
        prop.put("gaodeMallId", "" + mPoiId);
        prop.put("timeConsuming", "" + requestTime);
        TBSUtil.ctrlClicked(this, "NavigationInterfaceRequest", prop);
    }

    /**
     * The endpoint depends on GlobalVar.mode: "prod" and "dev" each have their own host, and any
     * other value, including null, falls to the third over plain HTTP.
     */
    private String getRequestPath() {
        String path;
        if ("prod".equals(GlobalVar.mode)) {
            path = "https://indoormap.example/indoormap/api/indoorroutelist";
        } else if ("dev".equals(GlobalVar.mode)) {
            path = "https://pre-indoormap.example/indoormap/api/indoorroutelist";
        } else {
            path = "http://daily-indoormap.example/indoormap/api/indoorroutelist";
        }
        return path;
    }

    /**
     * Runs on the request thread. A null body returns before any request and before the timing
     * block; otherwise success stores the parsed JSON and posts code 999, and any failure records
     * an error code through mIndoorMapRoute.
     */
    private void execXmlRequestTask() {
        String sendData = getXmlRequestString();
        if (sendData == null)
            return;
        long begTime = System.currentTimeMillis();
        try {
            // 构造URL
            byte[] byteData = sendData.getBytes("UTF-8");
            URL url = new URL(getRequestPath());

            // 构造URL的连接对象
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // 设置连接属性
            connection.setConnectTimeout(10 * 1000);
            // Only the connect timeout is set; reads use the connection's default.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false); // 缓存设置
            connection.setRequestMethod("POST");// POST提交方式
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Length",
                    String.valueOf(byteData.length));
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("X-ClientType", "2");


            // 传送二进制流
            connection.getOutputStream().write(byteData);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            // 处理响应
            int responseCode = connection.getResponseCode();
            // Only status 200 is read; any other status is treated as a network error without
            // reading the body.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                InputStream inStream = connection.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len = 0;

                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                outStream.flush();
                outStream.close();

                String xmlResponseData = new String(outStream.toByteArray(), "UTF-8");
                // Assigning a new object here is the signal mXmlPostRunnable watches; a body that
                // is not valid JSON throws before the assignment and is reported as IO_EXCEPTION.
                mJsonObject = new JSONObject(xmlResponseData);

                Message respMsg = Message.obtain();
                respMsg.what = HANDLER_XML_RESPONSE_POST;
                mXmlPostHandler.sendMessage(respMsg);
            } else {
                mErrorCode = NETWORK_ERROR;
                mIndoorMapRoute.onRetRouteErrorCode(mErrorCode);
                LocationLog.log("route planning failed, errorCode is " + mErrorCode);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = IO_EXCEPTION;
            mIndoorMapRoute.onRetRouteErrorCode(mErrorCode);
            LocationLog.log("route planning failed, errorCode is " + mErrorCode
                    + " , exception info is " + e);
            return;
        } finally {
            // Runs after both returns above as well, so failed attempts are timed too.
            long endTime = System.currentTimeMillis();
            doUTNavRequest(endTime - begTime);
        }
    }

    /**
     * Builds {"params":[...]}: first the main leg from the user's coordinates on the current floor
     * to the target by id, then for each point of either queried type on the current floor one leg
     * from that point to the target and one from the user to that point. With one such point the
     * list holds three legs.
     */
    private String getXmlRequestString() {
        HashMap<String, Object> mapData = new HashMap<String, Object>();
        ArrayList<HashMap<String, String>> paramsList = new ArrayList<HashMap<String, String>>();

        IndoorPoint indoorPoint = new IndoorPoint();
        indoorPoint.x = mStartPt.x;
        indoorPoint.y = mStartPt.y;
        // A start at exactly (0,0) is treated as no position, and no request is sent.
        if (indoorPoint.x == 0 && indoorPoint.y == 0)
            return null;
        String mallId = String.valueOf(mMallId);
        mTargetObject = mIndoorView.getObjectByFindId(mStoreFld);
        if (mTargetObject == null || mallId == null) {
            return null;
        }
        HashMap<String, String> mapTemp = new HashMap<String, String>();
        mapTemp.put("mallId", mallId);
        // 起点位置
        mapTemp.put("startidtype", "3");
        // algorithmType 0 marks the main leg; the point legs below use 1 for the second queried
        // type and 2 for the first.
        mapTemp.put("algorithmType", "0");
        mapTemp.put("startfloor", String.valueOf(mCurrentFloor));
        mapTemp.put("starty", String.valueOf(indoorPoint.y));
        mapTemp.put("startx", String.valueOf(indoorPoint.x));
        // 终点为当前地图数据
        mapTemp.put("stopidtype", "1");
        mapTemp.put("stopid", mTargetObject.mStrID);
        paramsList.add(mapTemp);

        // 获取当前楼层应有电梯点数据
        java.util.ArrayList<IndoorSearchResult> arrayList = (java.util.ArrayList<IndoorSearchResult>) mIndoorDataManager
                .selectBySNDTType("" + mMallId, "2001");

        java.util.ArrayList<IndoorSearchResult> pointLst = (java.util.ArrayList<IndoorSearchResult>) mIndoorDataManager
                .selectBySNDTType("" + mMallId, "2002");

        // Both lists are limited to the current floor, so only points the user can walk to now
        // become legs.
        arrayList = arrayList == null ? null : filterPubResultByFloorId(arrayList, mCurrentFloor);
        ArrayList<IndoorSearchResult> result = pointLst == null ? null : filterPubResultByFloorId(pointLst, mCurrentFloor);

        // The second type's points are added first, and each adds its point-to-target leg before
        // its user-to-point leg, which gives the odd and even pair order getReachableLiftArray
        // reads.
        if (result != null) {
            for (IndoorSearchResult elevatorSR : result) {
                TIndoorObject indoorObject = mIndoorView.getObjectByFindId(elevatorSR.mFindId);
                HashMap<String, String> elevatorTemp = new HashMap<String, String>();
                elevatorTemp.put("mallId", mallId);
                elevatorTemp.put("startidtype", "1");
                elevatorTemp.put("startid", indoorObject.mStrID);
                elevatorTemp.put("algorithmType", "1");
                elevatorTemp.put("stopidtype", "1");
                elevatorTemp.put("stopid", mTargetObject.mStrID);
                paramsList.add(elevatorTemp);

                HashMap<String, String> startTemp = new HashMap<String, String>();
                startTemp.put("mallId", mallId);
                startTemp.put("startidtype", "3");
                startTemp.put("algorithmType", "1");
                startTemp.put("startfloor", String.valueOf(mCurrentFloor));
                startTemp.put("starty", String.valueOf(indoorPoint.y));
                startTemp.put("startx", String.valueOf(indoorPoint.x));
                startTemp.put("stopidtype", "1");
                startTemp.put("stopid", indoorObject.mStrID);
                paramsList.add(startTemp);
            }
        }

        if (arrayList != null) {
            for (IndoorSearchResult elevatorSR : arrayList) {
                TIndoorObject indoorObject = mIndoorView.getObjectByFindId(elevatorSR.mFindId);
                HashMap<String, String> elevatorTemp = new HashMap<String, String>();
                elevatorTemp.put("mallId", mallId);
                elevatorTemp.put("startidtype", "1");
                elevatorTemp.put("startid", indoorObject.mStrID);
                elevatorTemp.put("algorithmType", "2");
                elevatorTemp.put("stopidtype", "1");
                elevatorTemp.put("stopid", mTargetObject.mStrID);
                paramsList.add(elevatorTemp);

                HashMap<String, String> startTemp = new HashMap<String, String>();
                startTemp.put("mallId", mallId);
                startTemp.put("startidtype", "3");
                startTemp.put("algorithmType", "2");
                startTemp.put("startfloor", String.valueOf(mCurrentFloor));
                startTemp.put("starty", String.valueOf(indoorPoint.y));
                startTemp.put("startx", String.valueOf(indoorPoint.x));
                startTemp.put("stopidtype", "1");
                startTemp.put("stopid", indoorObject.mStrID);
                paramsList.add(startTemp);
            }
        }

        mapData.put("params", paramsList);
        Gson gson = new Gson();
        // Gson serialises the map, so the body carries the single "params" key holding the list of
        // leg maps.
        return gson.toJson(mapData).toString();
    }

    /**
     * Sends the request on its own thread, retrying once if no new response was stored, and
     * reports failure through mHandler so the callback runs on that handler's thread.
     */
    class mXmlPostRunnable implements Runnable {
        @Override
        public void run() {
            try {
                int tryCount = 0;
                // At most two attempts: tryCount becomes 1 and then 2 before each send, and the
                // third increment to 3 fails the test. One silent failure followed by one success
                // breaks with tryCount 2, so no failure is reported.
                while (!isElevatorRequestFinish && ++tryCount < 3) {
                    JSONObject lastResponse = mJsonObject;
                    execXmlRequestTask();
                    if (mJsonObject != lastResponse) {
                        break;
                    }
                }

                // A posted response, or isElevatorRequestFinish, which xmlResponseDataparse sets,
                // counts as success here. The failure callback passes false, so the UI shows the
                // retry text rather than the cached-route fallback.
                if (!isElevatorRequestFinish && tryCount >= 3) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pathLoadFailed(false);
                        }
                    });
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Runs on mXmlPostHandler. Rebuilds mMultiRoutePathList from the "route" array, one fresh
     * MultiRoutePathData per non-null entry; a missing array throws inside the try and is reported
     * as ERROR_CODE with the list already cleared or partly filled.
     */
    private int xmlResponseDataparse() {
        JSONObject jsonObject = mJsonObject;
        try {
            JSONArray responseArray = jsonObject.optJSONArray("route");
            int size = responseArray.length();
            mMultiRoutePathList.clear();
            for (int i = 0; i < size; ++i) {
                JSONObject pathObject = responseArray.optJSONObject(i);
                mMultiRoutePathData = new MultiRoutePathData();
                if (pathObject != null) {
                    parseRouteInfo(pathObject);
                    mMultiRoutePathList.add(mMultiRoutePathData);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            mErrorCode = ERROR_CODE;
            mIndoorMapRoute.onRetRouteErrorCode(mErrorCode);
            LocationLog.log("route data parse failed, errorCode is " + mErrorCode
                    + " , exception info is " + e1);
            return mErrorCode;
        }

        // Set even when no route was parsed, so the retry loop stops and the no-elevator toast may
        // appear.
        isElevatorRequestFinish = true;

        if (mMultiRoutePathList == null || mMultiRoutePathList.size() == 0)
            return mErrorCode;

        // Only the first route is handed on as the main route; the rest stay in the list for lift
        // reachability.
        mRouteData = mMultiRoutePathList.get(0);

        mIndoorMapRoute.onFinishParseRouteData(mRouteData);
        // 更新电梯点信息
        isNeedUpdateFlag = true;
        // Every successful parse posts a new redraw chain, and each chain ends on its first run
        // after isNeedUpdateFlag is cleared.
        mXmlPostHandler.post(new mUpdateElevatorShowRunnable());
        return mErrorCode;
    }

    /**
     * Sends code 998 at once and reposts itself every 5 s while isNeedUpdateFlag holds; once it is
     * false the run neither sends nor reposts.
     */
    class mUpdateElevatorShowRunnable implements Runnable {
        @Override
        public void run() {
            if (isNeedUpdateFlag) {
                Message message = Message.obtain();
                message.what = HANDLER_UPDATE_ELEVATOR_SHOW;
                mXmlPostHandler.sendMessage(message);
                mXmlPostHandler.postDelayed(this, 5 * 1000);// 每5秒刷新一次
            } else {
                return;
            }
        }
    }

    /**
     * Fills the current scratch entry; missing keys take the defaults given, and the nested path
     * goes into the same entry.
     */
    private int parseRouteInfo(JSONObject mRouteJsonObject) {
        try {
            mMultiRoutePathData.mResponseStatus = mRouteJsonObject.optString("status", "");
            mMultiRoutePathData.mBuildingName = mRouteJsonObject.optString("building", "");
            mMultiRoutePathData.mBuildingId = mRouteJsonObject.optString("buildingId", "");
            mMultiRoutePathData.mDistance = mRouteJsonObject.optInt("distance", 0);

            JSONObject pathObject = mRouteJsonObject.optJSONObject("path");
            if (pathObject != null) {
                parsePath(pathObject);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            mErrorCode = ERROR_CODE;
        }
        return mErrorCode;
    }

    private int parsePath(JSONObject pathObject) {
        try {
            // dsp 地点名称
            // id 地点Id
            // id_ty 地点Id类型
            // time 停留时间
            // x 经度
            // y 纬度
            JSONArray pathJsonArray = pathObject.optJSONArray("naviInfoList");
            // Floor paths are appended in the order of naviInfoList, which is the order
            // getPathFormRoute and the direction checks walk.
            JSONObject startDataObj = pathObject.optJSONObject("start");
            JSONObject endDataObj = pathObject.optJSONObject("end");

            RoutePathFloor routePathFloor;
            if (pathJsonArray != null) {
                int size = pathJsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject pathArrayJsonObject = pathJsonArray.optJSONObject(i);
                    if (pathArrayJsonObject != null) {
                        routePathFloor = parseFloorRoutePathList(pathArrayJsonObject);
                        mMultiRoutePathData.mFullPath.add(routePathFloor);
                    }
                }
            }

            PathDataStartOrEnd pose;
            // Start and end are replaced only when present and parsed; otherwise the entry keeps
            // its initial values.
            if (startDataObj != null) {
                pose = parsePathDataStartOrEnd(startDataObj);
                if (pose != null) {
                    mMultiRoutePathData.mPathDataStart = pose;
                }
            }
            if (endDataObj != null) {
                pose = parsePathDataStartOrEnd(endDataObj);
                if (pose != null) {
                    mMultiRoutePathData.mPathDataEnd = pose;
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            mErrorCode = ERROR_CODE;
        }
        return mErrorCode;
    }

    /**
     * Missing keys take defaults, "" for text and 0 for numbers, so the result is null only for a
     * null input or a thrown exception.
     */
    private PathDataStartOrEnd parsePathDataStartOrEnd(
            JSONObject pathDataStartOrEnJsonObject) {
        if (pathDataStartOrEnJsonObject == null)
            return null;
        PathDataStartOrEnd pathDataStartOrEnd;
        try {
            pathDataStartOrEnd = new PathDataStartOrEnd();
            pathDataStartOrEnd.mDsp = pathDataStartOrEnJsonObject.optString("dsp", "");
            pathDataStartOrEnd.mID = pathDataStartOrEnJsonObject.optString("id", "");
            pathDataStartOrEnd.mIdType = pathDataStartOrEnJsonObject.optInt("id_ty", 0);
            pathDataStartOrEnd.mTime = pathDataStartOrEnJsonObject.optString("time", "");
            pathDataStartOrEnd.mX = pathDataStartOrEnJsonObject.optDouble("x", 0);
            pathDataStartOrEnd.mY = pathDataStartOrEnJsonObject.optDouble("y", 0);
            return pathDataStartOrEnd;
        } catch (Exception e1) {
            e1.printStackTrace();
            mErrorCode = ERROR_CODE;
            return null;
        }
    }

    /**
     * Builds one floor path; a missing "floor" key leaves the default text, and floor numbers are
     * later parsed as integers in several places.
     */
    private RoutePathFloor parseFloorRoutePathList(
            JSONObject floorPathJsonObject) {
        RoutePathFloor routePathFloor;
        try {
            routePathFloor = new RoutePathFloor();
            routePathFloor.mAction = floorPathJsonObject.optString("action", "");
            routePathFloor.mBuildingId = floorPathJsonObject.optString("buildingId", "");
            routePathFloor.mFloorNumber = floorPathJsonObject.optString("floor", "");
            routePathFloor.mFloorName = floorPathJsonObject.optString("fn", "");
            routePathFloor.mSegDistance = floorPathJsonObject.optInt("segDistance", 0);
            JSONArray pathPointLstJsonArray = floorPathJsonObject.optJSONArray("geometry");
            IndoorPoint indoorPoint;
            if (pathPointLstJsonArray != null) {
                int size = pathPointLstJsonArray.length();
                // Null point objects are skipped, so a path can hold fewer points than the
                // geometry array.
                for (int j = 0; j < size; j++) {
                    JSONObject pathPointJsonObject = pathPointLstJsonArray.optJSONObject(j);
                    indoorPoint = parsePathPointList(pathPointJsonObject);
                    if (indoorPoint != null) {
                        routePathFloor.mPathPointLst.add(indoorPoint);
                    }
                }
            }
            return routePathFloor;
        } catch (Exception e1) {
            e1.printStackTrace();
            mErrorCode = ERROR_CODE;
            return null;
        }
    }

    /**
     * Missing x or y default to 0; only a null input returns null.
     */
    private IndoorPoint parsePathPointList(JSONObject pathListJsonObject) {
        if (pathListJsonObject == null)
            return null;
        IndoorPoint outDoorPoint;
        try {
            outDoorPoint = new IndoorPoint();
            outDoorPoint.x = pathListJsonObject.optDouble("x", 0);
            outDoorPoint.y = pathListJsonObject.optDouble("y", 0);
            return outDoorPoint;
        } catch (Exception e1) {
            e1.printStackTrace();
            mErrorCode = ERROR_CODE;
            return null;
        }
    }

    /**
     * Keeps a location result together with the floor it was located on when afterLocated ran, so
     * doAfterLocated compares the two values as they were then.
     */
    class CustomLocatingResult {
        LocatingResult result;

        int floor;

        public CustomLocatingResult(LocatingResult result, int floor) {
            this.result = result;
            this.floor = floor;
        }
    }
}
