/*
 * Shows a parked car's spot on an indoor mall map and lets the user start an indoor route to it.
 * onCreate reads the intent extras and builds the views, and onSurfaceCreated then requests the
 * mall's indoor data. When loading succeeds, onMapLoadingEnd chooses a floor from the spot id,
 * fits the map to the view and pops a bubble over the spot. mSavedTIndoorObject holds the route
 * destination. Tapping the bubble either opens the route screen at once when a location is already
 * known, or locates first in ROUTING mode so that afterLocated opens it.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.overlayer.IndoorTakeMeGoOverLayer;
import com.taobao.quatavio.tlog.ParkingLog;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.GaodeUtils;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MiaoIndoorMapView;

import java.util.Properties;

public class ParkingAnchorOfCarActivity extends IndoorBaseActivity implements IndoorMapInterfaces.PoiBubble {
    private BaseTopBarBusiness tBarBusiness;

    /**
     * Intent extra keys. GAODE_STORE_ID_KEY is read here as the car spot id and is also written
     * into the route intent as the destination id.
     */
    public static final String CAR_NUMBER = "CAR_NUMBER";
    public static final String CAR_LOCATION = "CAR_LOCATION";
    public static final String GAODE_STORE_ID_KEY = "GAODE_STORE_ID_KEY";
    private IndoorTakeMeGoOverLayer mPoiBubbleOverlayer;
    private String gdFid;
    private LinearLayout carportInfoLayout;
    private TextView carNumberTv, carLocationTv;
    private String carNumber, carLocation;
    private long mallId;
    /**
     * 当前选中的POI，作为导航终点
     */
    private TIndoorObject mSavedTIndoorObject = null;
    private TextView mCtrlCurrentFloor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_anchor_of_car);

        earlyOnCreate();
        handleIntent();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this,getCommonProperties());
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mPoiId = intent.getStringExtra("INDOOR_GAODE_MALL_ID");
        // Falls back to 0 when the extra is absent, and that 0 is then sent in both the route
        // intent and the tracking properties.
        mallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
        gdFid = intent.getStringExtra(GAODE_STORE_ID_KEY);
        carNumber = intent.getStringExtra(CAR_NUMBER);
        carLocation = intent.getStringExtra(CAR_LOCATION);
    }

    private void initView() {
        // handleIntent has already run at this point, so carNumber, carLocation and mPoiId below
        // hold the intent values.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tBarBusiness.setTitle(getString(R.string.parking_findCar_title));

        mCtrlCurrentFloor = (TextView) findViewById(R.id.indoor_floor_current);
        carportInfoLayout = (LinearLayout)findViewById(R.id.carport_info_layout);
        // Returning true consumes every touch on the info panel, so no touch there is passed on to
        // other views.
        carportInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        carLocationTv = (TextView)findViewById(R.id.carport_location);
        carNumberTv = (TextView)findViewById(R.id.car_number);
        // The plate is shown in upper case. A null or empty extra leaves the layout's default text
        // in place.
        if (!TextUtils.isEmpty(carNumber))
            carNumberTv.setText(carNumber.toUpperCase());
        if (!TextUtils.isEmpty(carLocation))
            carLocationTv.setText(carLocation);
        // mIndoorView is assigned here, before the calls below that configure it and register this
        // activity as its callback.
        mIndoorView = (MiaoIndoorMapView) findViewById(R.id.indoor_mapView);
        super.initIndoorView();
        mIndoorView.setSearchPoiId(mPoiId);
        mIndoorView.setIndoorCallBack(this);
        // A loading dialog is shown while data is fetched. A result of 1 means success, and any
        // other value logs, shows a toast and closes the activity.
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
                showProgressDialog(getString(R.string.indoor_data_loading));
            }

            @Override
            public void onEnd(int result) {
                dismissProgressDialog();
                if (result == 1) {
                    onMapLoadingEnd();
                } else {
                    ParkingLog.log("ParkingNewMain，停车缴费，地图下载失败");
                    ViewUtil.showToast(getString(R.string.indoor_load_error_try));
                    finish();
                }
            }
        });
        // Bubble taps lead to one of three cases: route now, wait for a locate already running, or
        // start a new locate. Each case uses ROUTING so the route screen opens once a position
        // exists.
        mPoiBubbleOverlayer = new IndoorTakeMeGoOverLayer(mIndoorView, new IndoorTakeMeGoOverLayer.BubbleSingleTapListener() {
            @Override
            public void onBubbleSingleTap(TIndoorObject tIndoorObject) {
                String spotId = tIndoorObject.getStrFID();
                // If the switch check fails, the method returns before any routing or tracking
                // takes place.
                if(!switchCheck())
                {
                    ParkingLog.log("ParkingNewMain，蓝牙没有打开，无法定位");
                    return;
                }
                // A route can start right away only when locating is on, a fix exists and a
                // destination is saved. The last fix becomes the route's start, and the saved
                // object's FID becomes its end.
                if(mIsIndoorLocating && mLocated && mLastLocatingResult != null && mSavedTIndoorObject != null) {
                    if(!NetworkUtil.isNetworkConnected()) {
                        ViewUtil.showToast(getString(R.string.no_net));
                        return;
                    }
                    Intent intent = new Intent(ParkingAnchorOfCarActivity.this, IndoorRouteNewActivity.class);
                    intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                    intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                    intent.putExtra("INDOOR_GAODE_MALL_ID", "" + mPoiId);
                    intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                    startActivity(intent);
                } else if(mIsIndoorLocating) {
                    mLocatingMode = LocatingMode.ROUTING;
                    showLocatingProgressDialog();
                } else {
                    doLocationLogic(LocatingMode.ROUTING);
                }

                // The CarNav event is sent from all three routing branches. It is not sent from
                // the switch-check or no-network early returns.
                Properties properties = getCommonProperties();
                properties.put("carId", ""+carNumber);
                properties.put("spotId", ""+spotId);
                sendUserTrack("CarNav", properties);
            }
        });
        addOverlayer(mPoiBubbleOverlayer);
    }

    private void onMapLoadingEnd() {
        mIndoorDataLoaded = true;
        int floor = 1;
        try {
            // The floor is the second "_"-separated part of gdFid, so "a_3_b" gives 3. A null id,
            // a missing part or a non-numeric part is caught, shows a toast and keeps floor 1.
            floor = Integer.valueOf(gdFid.split("_")[1]);
        }catch (Exception e) {
            e.printStackTrace();
            toast(getString(R.string.indoor_load_error_try));
        }

        mCurrentFloor = floor;
        mIndoorDataManager.setCurrentFloor(mCurrentFloor);
        /**
         * 从cached中返回
         */
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);
        int width = mIndoorView.getWidth();
        int height = mIndoorView.getHeight();
        //确定比例尺要放在下面这个判断里，否则mIndoorView还没初始化，宽和高会小于0.
        if(width > 0 && height > 0) {
            // 40dp is converted to pixels and subtracted from the view size, so the whole floor
            // outline fits with a margin.
            int padding = UIUtils.dip2px(this, 40);
            IndoorFloor high=mIndoorDataManager.getCurrentFloor();
            // With no floor data, the method returns here. That skips the floor label, the bubble
            // and the map refresh.
            if(high==null){
                ViewUtil.showToast(getString(R.string.indoor_sax_data_error));
                return;
            }
            float currentScale = GaodeUtils.getScale(
                    high.mMinBoundRect.width(), high.mMinBoundRect.height(), width - padding, height - padding);
            mIndoorView.setMapScale(currentScale);
        }
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));
        //显示气泡
        if(mIndoorView.getDataManager()!= null) {
            // The car spot is looked up by gdFid on the loaded data. If it is found, it becomes
            // both the search and the clicked POI, and its bubble is shown with a zoom to fit.
            TIndoorObject tIndoorObject = mIndoorView.getObjectByFindId(gdFid);
            if (tIndoorObject != null) {
                mIndoorView.setSearchPoiObj(tIndoorObject);
                mIndoorView.setClickedPoiObj(tIndoorObject);
                showPoiBubbleOnMap(tIndoorObject, true);
            }
        }
        mIndoorView.refreshIndoorMap();
    }

    /**
     * A null object closes any open bubble instead of showing one.
     */
    public void showPoiBubbleOnMap(TIndoorObject tIndoorObject, int floor, Float scale) {
        if(tIndoorObject == null) {
            dismissPoiBubble();
            return;
        }
        popPoiBubble(tIndoorObject, floor, scale);
    }

    /**
     * A null scale keeps the current zoom. Overlayers for the floor are refreshed before the point
     * is centred.
     */
    private void popPoiBubble(TIndoorObject tIndoorObject, int floor, Float scale) {
        // 调整是否显示POI气泡图层
        if(scale != null) {
            mIndoorView.setMapScale(scale);
        }
        mPoiBubbleOverlayer.setClickObj(tIndoorObject);
        mPoiBubbleOverlayer.setIsShowing(true);
        mPoiBubbleOverlayer.setOnWhichFloor(floor);
        refreshOverlayers(floor);
        // 移动点到屏幕中心
        mIndoorView.movePointToViewCenter(tIndoorObject.mIndoorCenter, true);
    }

    @Override
    public void showPoiBubbleOnMap(TIndoorObject tIndoorObject, boolean needChangeScale) {
        if(tIndoorObject == null) {
            return;
        }
        mSavedTIndoorObject = tIndoorObject;
        Float scale = null;
        if(needChangeScale) {
            // The scale fits the object's bounds into an 80dp square converted to pixels. It is
            // capped so it never goes above the floor's best scale: a computed 0.5 with a best of
            // 0.2 becomes 0.2. Objects with empty or missing bounds keep a null scale, which
            // leaves the zoom unchanged.
            Float bestScale = mIndoorMapScale.getBestScale(mCurrentFloor);
            IndoorObject indoorObject = GaodeUtils.ObjectBySourceId(mIndoorDataManager, mCurrentFloor, tIndoorObject);
            if(indoorObject == null) {
                return;
            }
            if(indoorObject.mMinBoundRect != null && indoorObject.mMinBoundRect.width() > 0 && indoorObject.mMinBoundRect.height() > 0) {
                int padding = UIUtils.dip2px(this, 80); // 用px，不用dp
                scale = GaodeUtils.getScale(
                        indoorObject.mMinBoundRect.width(), indoorObject.mMinBoundRect.height(), padding, padding);
                if (bestScale != null && scale > bestScale) {
                    scale = bestScale;
                }
            }
        }
        showPoiBubbleOnMap(tIndoorObject, mCurrentFloor, scale);
    }

    @Override
    public void dismissPoiBubble() {
        mPoiBubbleOverlayer.setClickObj(null);
        mPoiBubbleOverlayer.setIsShowing(false);
        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void updatePopBubble(TIndoorObject tIndoorObject, boolean isShift) {
        if(tIndoorObject!=null) {
            mIndoorView.setSearchPoiObj(tIndoorObject);
            mIndoorView.setClickedPoiObj(tIndoorObject);
            showPoiBubbleOnMap(tIndoorObject, isShift);
        }
    }

    @Override
    public void onSurfaceCreated() {
        // Data is requested only once the map surface exists. The answer comes back through the
        // callback set in initView.
        mIndoorDataManager.requestIndoorData(ParkingAnchorOfCarActivity.this, mPoiId);
    }

    @Override
    public void switchFloorEnd(int floorId) {
        // Re-shows the bubble for the search POI on the new floor. If there is no search POI,
        // showPoiBubbleOnMap returns without doing anything.
        dismissProgressDialog();
        showPoiBubbleOnMap(mIndoorView.getSearchPoiObj(), true);
        mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floorId));
    }

    @Override
    protected void onSetLocatingState(boolean isForce) {

    }

    @Override
    protected void afterLocated(LocatingResult locatingResult, int floor) {
        switch(mLocatingMode) {
            case NORMAL:
                // NORMAL mode only follows the fix to its floor.
                switchFloor(locatingResult.z, false);
                break;
            // MANUAL is a single recentre. The mode returns to NORMAL, the map zooms to a fixed
            // 0.05, and the fix's x and y are converted first to screen and then to canvas
            // coordinates, so that point can be centred.
            case MANUAL:
                switchFloor(locatingResult.z, false);
                mLocatingMode = LocatingMode.NORMAL;
                mIndoorView.setMapScale(0.05f);
                float[] screenpt = mIndoorView.convertLonlatToScreenPt(new double[]{
                        locatingResult.x, locatingResult.y
                });
                float[] screenPoint = mIndoorView.convertScreenPtToCanvasPt(screenpt);
                PointF point = new PointF(screenPoint[0], screenPoint[1]);
                mIndoorView.movePointToViewCenter(point, true);
                mIndoorView.refreshIndoorMap();
                break;
            case ROUTING:
                // The mode is reset first so later fixes don't reopen the route screen. With no
                // saved destination or no network, no route is opened.
                mLocatingMode = LocatingMode.NORMAL;
                if(mSavedTIndoorObject == null) break;
                if(!NetworkUtil.isNetworkConnected()) {
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
                }
                Intent intent = new Intent(ParkingAnchorOfCarActivity.this, IndoorRouteNewActivity.class);
                intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", "" + mPoiId);
                intent.putExtra(GAODE_STORE_ID_KEY, mSavedTIndoorObject.getStrFID());
                startActivity(intent);
                break;
            default:break;
        }

        // The success event is sent after every fix, whatever the mode. It reports the intent's
        // gdFid, not the saved destination.
        Properties properties = new Properties();
        properties.put("mallId",""+mallId);
        properties.put("carId",""+carNumber);
        properties.put("spotId",""+gdFid);
        properties.put("result","success");
        TBSUtil.ctrlClicked(this, "CarNavResult",properties);
    }

    @Override
    protected void onBuildingLocateFailed() {
        // The failure toast appears only for locates the user started. NORMAL-mode failures stay
        // silent, but the fail event is always sent.
        if(mLocatingMode == LocatingMode.MANUAL ||
                mLocatingMode == LocatingMode.ROUTING) {
            ViewUtil.showToast(getString(R.string.indoor_location_failed));
        }

        Properties properties = new Properties();
        properties.put("mallId",""+mallId);
        properties.put("carId",""+carNumber);
        properties.put("spotId",""+gdFid);
        properties.put("result","fail");
        TBSUtil.ctrlClicked(this,"CarNavResult",properties);
    }

    @Override
    protected void showLocatingProgressDialog() {
        // The locating dialog is suppressed in NORMAL mode, so background locating shows no
        // dialog.
        if(mLocatingMode == LocatingMode.MANUAL ||
                mLocatingMode == LocatingMode.ROUTING) {
            super.showLocatingProgressDialog();
        }
    }

    /**
     * Each call returns a new Properties holding only mallId as a string, so callers may add keys
     * without affecting other events.
     */
    private Properties getCommonProperties() {
        Properties properties = new Properties();
        properties.put("mallId",""+mallId);
        return  properties;
    }
}
