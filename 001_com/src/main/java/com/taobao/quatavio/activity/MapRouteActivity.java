/*
 * Shows a route on a map from the device's current position to a target coordinate passed in the
 * launching intent, for walking, driving or bus travel. onCreate reads the target, sets up the map
 * and starts a location request whose callback stores the current position and searches a route of
 * the current type. The route search answers through the on...RouteSearched callbacks, which draw
 * an overlay, fill the summary bar and switch the selected tab. A second, persistent location
 * callback keeps a heading marker at the device position, with its angle fed by camera changes and
 * the AMapEx helper. Walk and drive results are gathered into a RouteDetail for the detail screen,
 * while bus results go to a path list helper and a chosen BusPath comes back through onNewIntent.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.taobao.quatavio.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.overlayer.OutDoorBusRouteOverlayer;
import com.taobao.quatavio.overlayer.OutDoorDrivingRouteOverlayer;
import com.taobao.quatavio.overlayer.OutDoorWalkRouteOverlayer;
import com.taobao.quatavio.overlayer.RouteOverlay;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.gaode.AMapEx;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.gaode.MapCompassWidget;
import com.taobao.quatavio.utils.gaode.MapPointWidget;
import com.taobao.quatavio.utils.gaode.MapRouteBusPathListHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * Receives its own click events: initViews sets this activity as the click listener of each button
 * and the detail row, and onClick dispatches by view id.
 */
public class MapRouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener{
    /**
     * The first two keys carry the target as doubles read in handleIntent; the last two carry
     * LatLonPoint parcelables read in onNewIntent together with the chosen BusPath.
     */
    public static final String FLAG_TARGET_LAT = "FLAG_TARGET_LAT";
    public static final String FLAG_TARGET_LNG = "FLAG_TARGET_LNG";
    public static final String FLAG_TARGET_START_POSITION = "FLAG_TARGET_START";
    public static final String FLAG_TARGET_END_POSITION = "FLAG_TARGET_END";
    /**
     * Created at the end of initViews. It is shown only while the bus tab is active and is hidden
     * by the other tabs and by onNewIntent.
     */
    private MapRouteBusPathListHelper busPathListHelper;

    public enum RouteType { CAR, BUS, WALK }

    private MapView mMapView;

    private RouteSearch mRouteSearch;

    private AMap mAmap;

    private UiSettings mUiSettings;
    /**
     * Overlay drawn for the latest result of any route type. It is kept so the next rendering can
     * take it off the map before adding its own.
     */
    private RouteOverlay lastOverLayer;

    /**
     * Latest successful result for each route type; each is replaced only when a search returns
     * code 0 with at least one path.
     */
    private DriveRouteResult mDriveRouteResult;
    private BusRouteResult mBusRouteResult;
    private WalkRouteResult mWalkRouteResult;
    /**
     * Bus path delivered through onNewIntent; the detail row passes it on while the bus tab is
     * active.
     */
    private BusPath mTargetPath;
    private LatLonPoint mTargetStartPosition;
    private LatLonPoint mTargetEndPosition;

    private View mZoomLarge;
    private View mZoomSmall;

    private View mRouteDetailLayout;
    private TextView mTvRouteDistance;
    private TextView mTvRouteFee;

    /**
     * Dashed connectors drawn by showBusPath between the requested endpoints and the first or last
     * point of a bus path. Every renderer clears both before drawing.
     */
    private Polyline startLine;
    private Polyline endLine;

    private View busBtn;
    private View driveBtn;
    private View walkBtn;

    /**
     * Passed unchanged into the matching query objects in searchRouteResult.
     */
    private int busMode = 0;// 公交默认模式
    private int drivingMode = 0;// 驾车默认模式
    private int walkMode = 0;// 步行默认模式

    /**
     * Starts as WALK to match the walk button selected in initViews, so the first route searched
     * after locating is a walking route. It changes only in updateTab, after a search succeeds.
     */
    private RouteType mCurRouteType = RouteType.WALK;

    /**
     * 0 means no target: handleIntent falls back to 0 when an extra is missing, and the location
     * callback searches only when both values are nonzero.
     */
    private double mTargetLat = 0;
    private double mTargetLng = 0;

    /**
     * Start point for every search, set by mOutdoorLocatedCallback; both stay 0 until its first
     * location arrives.
     */
    private double mCurLat = 0;
    private double mCurLng = 0;

    private MapCompassWidget mMapCompassWidget;

    /**
     * Helper whose callback forwards an angle to updatePointMarker; onResume and onPause switch
     * setRotateWithSensor on and off for it.
     */
    private AMapEx mLocationPoint;
    private Marker mLocationMarker;
    /**
     * Latest location from the persistent callback. While it is null, updatePointMarker only
     * records the angle and draws nothing.
     */
    private AMapLocation mAMapLocation;
    /**
     * Angle last passed to updatePointMarker; the marker is given its negation.
     */
    private float mAngle;
    private ImageButton mLocationBtn;

    private RouteDetail mRouteDetail = new RouteDetail();
    /**
     * Tracks whether the persistent callback is registered; the location button toggles on it, and
     * the button icon is swapped to match.
     */
    private boolean mIsLocating = false;
    /**
     * 18 - 0.5 gives a starting zoom of 17.5; mZoomScaleAfterLocated is then overwritten with the
     * zoom of each camera change.
     */
    private final float ZOOM_SCALE_AFTER_LOCATED = 18 - 0.5f;
    private float mZoomScaleAfterLocated = ZOOM_SCALE_AFTER_LOCATED;

    /**
     * The content view must be set before findViewById, and the map view must get onCreate with
     * the saved state before initMap asks it for its map. With an immersive status bar, the top
     * bar's top margin becomes the status bar height plus 5 dp. handleIntent runs before initMap
     * because the location callback started there reads the target coordinates, and listeners
     * registered in initMap use views that initViews assigns right after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_route);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        if(isImmersed()){
            LinearLayout.LayoutParams topBarLayoutParams =  (LinearLayout.LayoutParams) ((RelativeLayout)findViewById(R.id.routing_top_bar)).getLayoutParams();
            topBarLayoutParams.topMargin = UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this,5);
            this.setStatusBarDark(true);
        }

        handleIntent();
        initMap();
        initViews();
    }

    /**
     * Handles a relaunch carrying a chosen bus path plus its start and end points. If any of the
     * three is absent, it returns after replacing the intent and the three fields, and the map is
     * left unchanged. Otherwise it hides the path list and posts the drawing 10 ms later on the
     * activity's handler. The taxi cost comes from the last bus result cast to int, or 0 when
     * there is none, which makes showBusPath hide the fee label.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mTargetPath = (BusPath) getIntent().
                getParcelableExtra("FLAG_ROUTE_DETAIL_DATA");
        mTargetStartPosition = (LatLonPoint) getIntent().getParcelableExtra(FLAG_TARGET_START_POSITION);
        mTargetEndPosition = (LatLonPoint) getIntent().getParcelableExtra(FLAG_TARGET_END_POSITION);
        if (mTargetPath == null || mTargetStartPosition == null || mTargetEndPosition == null) return;
        busPathListHelper.hide();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBusPath(mTargetPath, mTargetStartPosition, mTargetEndPosition,
                        (int) (mBusRouteResult == null ? 0 : mBusRouteResult.getTaxiCost()));
            }
        }, 10);
    }

    /**
     * Creates the route search and passes it this activity, the OnRouteSearchListener whose
     * methods below handle results. It wires the map callbacks: each camera change refreshes the
     * compass, records the zoom and redraws the location marker, and map load starts persistent
     * locating.
     */
    private void initMap() {
        mAmap = mMapView.getMap();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.a(this);
        mUiSettings = mAmap.n();
        mLocationPoint = new AMapEx(this, new AMapEx.LocationMarkerInterface() {
            @Override
            public void updateLocationMarker(float angle) {
                MapRouteActivity.this.updatePointMarker(angle);
            }
        });

        mAmap.a(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                mMapCompassWidget.validateCompass();
                mZoomScaleAfterLocated = cameraPosition.zoom;
                if(mAmap.a() != null){
                    // mAngle is seeded from the negated bearing of what mAmap.a() returns only
                    // while it is exactly 0, so once a nonzero angle is stored the bearing no
                    // longer replaces it.
                    if(mAngle == 0.0)
                        mAngle = 0 - mAmap.a().bearing;
                    updatePointMarker(mAngle);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });

        // Persistent locating waits for the map to load, so the location marker is only added to a
        // ready map.
        mAmap.a(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                startPersistentLocation();
            }
        });

        // Uses mOutdoorLocatedCallback, whose locations drive route searches, separately from the
        // persistent callback that only moves the marker.
        OutdoorLocationManager.getInstance().startOutdoorLocating(mOutdoorLocatedCallback);
    }

    /**
     * Missing extras become 0, which the location callback treats as no target.
     */
    private void handleIntent() {
        mTargetLat = getIntent().getDoubleExtra(FLAG_TARGET_LAT, 0);
        mTargetLng = getIntent().getDoubleExtra(FLAG_TARGET_LNG, 0);
    }

    /**
     * Only the walk button starts selected, matching the initial mCurRouteType. Each clickable
     * view here is routed to onClick.
     */
    private void initViews() {
        mZoomLarge = findViewById(R.id.map_zoom_large);
        mZoomSmall = findViewById(R.id.map_zoom_small);
        mMapCompassWidget = (MapCompassWidget)findViewById(R.id.compassWidget);
        mLocationBtn = (ImageButton) findViewById(R.id.btn_location);

        mZoomSmall.setOnClickListener(this);
        mZoomLarge.setOnClickListener(this);
        mLocationBtn.setOnClickListener(this);

        mUiSettings.b(false);
        mUiSettings.a(true);
        mMapCompassWidget.setCompassResource(R.drawable.indoor_compass_icon, mAmap);
        mRouteDetailLayout = findViewById(R.id.route_detail);
        mRouteDetailLayout.setOnClickListener(this);
        mTvRouteDistance = (TextView) findViewById(R.id.tv_route_distance);
        mTvRouteFee = (TextView) findViewById(R.id.tv_route_fee);
        findViewById(R.id.left).setOnClickListener(this);
        driveBtn = findViewById(R.id.iv_car);
        busBtn = findViewById(R.id.iv_bus);
        walkBtn = findViewById(R.id.iv_walk);
        driveBtn.setOnClickListener(this);
        busBtn.setOnClickListener(this);
        walkBtn.setOnClickListener(this);
        busBtn.setSelected(false);
        driveBtn.setSelected(false);
        walkBtn.setSelected(true);

        busPathListHelper = new MapRouteBusPathListHelper((ViewGroup)findViewById(R.id.bus_path_layout));
    }

    /**
     * Called only from a successful result handler. A failed search therefore leaves both
     * mCurRouteType and the selected button unchanged, and the same tab can be clicked again.
     * Exactly one button ends up selected, and the bus path list is visible only for BUS.
     */
    private void updateTab(RouteType routeType) {
        mCurRouteType = routeType;
        switch (routeType) {
            case BUS:
                busPathListHelper.show();
                busBtn.setSelected(true);
                driveBtn.setSelected(false);
                walkBtn.setSelected(false);
                break;
            case CAR:
                busPathListHelper.hide();
                busBtn.setSelected(false);
                driveBtn.setSelected(true);
                walkBtn.setSelected(false);
                break;
            case WALK:
                busPathListHelper.hide();
                busBtn.setSelected(false);
                driveBtn.setSelected(false);
                walkBtn.setSelected(true);
                break;
        }
    }

    /**
     * A tab button searches from the stored current position to the target only when it differs
     * from mCurRouteType. Because that field changes only after results arrive, clicking again
     * while a search is pending starts another one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            finish();
        }
        else if (v.getId() == R.id.iv_car) {
            if (mCurRouteType != RouteType.CAR) {
                searchRouteResult(new LatLonPoint(mCurLat,mCurLng), new LatLonPoint(mTargetLat,mTargetLng), RouteType.CAR);
            }
        }
        else if (v.getId() == R.id.iv_bus) {
            if (mCurRouteType != RouteType.BUS) {
                searchRouteResult(new LatLonPoint(mCurLat,mCurLng), new LatLonPoint(mTargetLat,mTargetLng), RouteType.BUS);
            }
        }
        else if(v.getId() == R.id.iv_walk) {
            if (mCurRouteType != RouteType.WALK) {
                searchRouteResult(new LatLonPoint(mCurLat,mCurLng), new LatLonPoint(mTargetLat,mTargetLng), RouteType.WALK);
            }
        }
        else if (v.getId() == R.id.route_detail) {
            // For bus, the detail screen receives the BusPath from onNewIntent; for walk and drive
            // it receives mRouteDetail, filled by the last such result.
            if (mCurRouteType == RouteType.BUS) {
                // 跳转到公交详情
                Intent intent = new Intent(MapRouteActivity.this, MapRouteBusPathDetailActivity.class);
                intent.putExtra("FLAG_ROUTE_DETAIL_DATA", mTargetPath);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(MapRouteActivity.this, MapRouteDetailActivity.class);
                intent.putExtra("FLAG_ROUTE_DETAIL_DATA", mRouteDetail);
                startActivity(intent);
            }
        }
        else if (v.getId() == R.id.map_zoom_large) {
            mAmap.a(CameraUpdateFactory.a(), 100, null);
        }
        else if (v.getId() == R.id.map_zoom_small) {
            mAmap.a(CameraUpdateFactory.b(), 100, null);
        }
        else if (v.getId() == R.id.btn_location) {
            // Toggles persistent locating. When turning it on with a location already known, that
            // location's coordinates go into a camera update.
            if(mIsLocating)
                stopPersistentLocation();
            else{
                startPersistentLocation();
                mAmap.a(CameraUpdateFactory.c(0.0f));
                if(mAMapLocation != null)
                    mAmap.a(CameraUpdateFactory.b(new LatLng(mAMapLocation.getLatitude(),mAMapLocation.getLongitude())));
            }

        }
    }

    /**
     * Sets the flag, shows the active icon and registers the persistent callback; it runs on map
     * load and from the location button.
     */
    private void startPersistentLocation(){
        mIsLocating = true;
        mLocationBtn.setImageResource(R.drawable.locate_blue);
        OutdoorLocationManager.getInstance().startOutdoorLocating(mOutdoorPersistentLocatedCallback);
    }

    /**
     * Reverse of startPersistentLocation; the marker stays on the map where it was last placed.
     */
    private void stopPersistentLocation(){
        mIsLocating = false;
        mLocationBtn.setImageResource(R.drawable.locate_gray);
        OutdoorLocationManager.getInstance().stopOutdoorLocation(mOutdoorPersistentLocatedCallback);
    }


    /**
     * Stores the angle first, so an angle reported before any location is kept for the first draw.
     * The first call with a location builds the marker from a MapPointWidget view as a flat icon
     * at z-index 3, anchored at its horizontal center and 70% of its height. Later calls pass the
     * negated angle and the new position to the existing marker instead of adding another one.
     */
    public void updatePointMarker(float angle){
        mAngle = angle;
        MJLogUtil.printD("updatePointMarker");
        if(mAMapLocation == null)
            return;

        if(mLocationMarker == null) {
            final MarkerOptions markerOption = new MarkerOptions();

            markerOption.position(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
            MapPointWidget mapPointWidget = new MapPointWidget(this.getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mapPointWidget.setLayoutParams(layoutParams);
            mapPointWidget.setImageResource(R.drawable.map_station_arrow);
            markerOption.setFlat(true);
            markerOption.zIndex(3);
            markerOption.anchor(0.5f, 0.7f);
            markerOption.icon(BitmapDescriptorFactory.a(mapPointWidget));
            mLocationMarker = mAmap.a(markerOption);

        }else {
            mLocationMarker.a(-mAngle);
            mLocationMarker.a(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
        }
    }


    /**
     * Each location stores the current coordinates and, when a target is set, searches a route of
     * the current type. isNeedCallMoreTimes returns false here and true in the persistent
     * callback.
     */
    private OutdoorLocationManager.OutdoorLocatedCallback mOutdoorLocatedCallback = new OutdoorLocationManager.OutdoorLocatedCallback() {
        @Override
        public void afterLocated(AMapLocation aMapLocation) {
            mCurLat = aMapLocation.getLatitude();
            mCurLng = aMapLocation.getLongitude();
            if (mTargetLat != 0 && mTargetLng != 0) {
                searchRouteResult(new LatLonPoint(mCurLat, mCurLng), new LatLonPoint(mTargetLat, mTargetLng), mCurRouteType);
            }
        }

        @Override
        public boolean isNeedCallMoreTimes() {

            return false;
        }
    };

    /**
     * Keeps the latest location and redraws the marker with the stored angle.
     */
    private OutdoorLocationManager.OutdoorLocatedCallback mOutdoorPersistentLocatedCallback = new OutdoorLocationManager.OutdoorLocatedCallback() {
        @Override
        public void afterLocated(AMapLocation aMapLocation) {
            mAMapLocation = aMapLocation;
            updatePointMarker(mAngle);
        }

        @Override
        public boolean isNeedCallMoreTimes() {
            return true;
        }
    };

    /**
     * Shows a progress dialog that the bus, drive and walk result handlers each dismiss, then
     * issues one query for the given mode; the answer arrives in the matching on...RouteSearched
     * method. Bus queries also need a city code, read from shared preferences with a fixed default
     * when none is stored.
     */
    public  void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint, RouteType mode) {
        showProgressDialog("");
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        if (mode == RouteType.BUS) {
            String cityCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_CODE_KEY", "0571");
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,cityCode,          0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            mRouteSearch.b(query);// 异步路径规划公交模式查询
        } else if (mode == RouteType.CAR) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,  drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.b(query);// 异步路径规划驾车模式查询
        } else if (mode == RouteType.WALK) {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            mRouteSearch.b(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * Code 0 with at least one path stores the result, hands every path with the result's start
     * and target to the list helper, and selects the bus tab; no route is drawn until a path comes
     * back through onNewIntent. An empty result or an unlisted code shows the no-results toast, 27
     * the network toast and 32 the key toast. mRouteDetail is left unchanged.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        dismissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                mBusRouteResult = result;
                ArrayList<BusPath> paths = new ArrayList<BusPath>();
                paths.addAll(mBusRouteResult.getPaths());
                if(busPathListHelper != null)
                    busPathListHelper.show(paths, mBusRouteResult.getStartPos(), mBusRouteResult.getTargetPos());
                updateTab(RouteType.BUS);
            } else {
                toast("没有查询到结果");
            }
        } else if (rCode == 27) {
            toast("路径搜索失败，请检查网络");
        } else if (rCode == 32) {
            toast("key验证无效！");
        } else {
            toast("没有查询到结果");
        }
    }

    /**
     * The summary is duration followed by distance in brackets; for example, 1500 and 6200 give
     * 约25分钟(6.2公里). A taxi cost of 0 hides the fee label. Old connectors and the old overlay are
     * cleared first. A dashed connector joins the requested start to the path's first point, and
     * the path's last point to the requested end, only when that point exists and
     * LocationUtils.getDistance between them exceeds 0.002.
     */
    private void showBusPath(BusPath busPath, LatLonPoint startPosition, LatLonPoint endPosition, int taxiCost){
        mTvRouteDistance.setText(getDuration(busPath.getDuration()) + "(" + getDistance(busPath.getDistance()) + ")");
        if (taxiCost != 0) {
            mTvRouteFee.setText("打车约" + taxiCost + "元");
            mTvRouteFee.setVisibility(View.VISIBLE);
        } else {
            mTvRouteFee.setVisibility(View.GONE);
        }
        if (startLine != null) {
            startLine.a();
        }
        if (endLine != null) {
            endLine.a();
        }
        if (lastOverLayer != null) {
            lastOverLayer.removeFromMap();
        }

        LatLonPoint walkEnd = getPathStartedPosition(busPath);
        if (walkEnd != null && LocationUtils.getDistance(startPosition.getLatitude(), startPosition.getLongitude(), walkEnd.getLatitude(), walkEnd.getLongitude()) > 0.002){
            startLine = mAmap.a(new PolylineOptions().add(new LatLng(startPosition.getLatitude(), startPosition.getLongitude()), new LatLng(walkEnd.getLatitude(), walkEnd.getLongitude())).width(10).setDottedLine(true).geodesic(true).color(Color.parseColor("#6db74d")));
        }
        LatLonPoint walkStart = getPathEndedPosition(busPath);
        if (walkStart != null && LocationUtils.getDistance(walkStart.getLatitude(), walkStart.getLongitude(), endPosition.getLatitude(), endPosition.getLongitude()) > 0.002) {
            endLine = mAmap.a(new PolylineOptions().add(new LatLng(walkStart.getLatitude(), walkStart.getLongitude()), new LatLng(endPosition.getLatitude(), endPosition.getLongitude())).width(10).setDottedLine(true).geodesic(true).color(Color.parseColor("#6db74d")));
        }
        OutDoorBusRouteOverlayer busRouteOverlayer = new OutDoorBusRouteOverlayer(MapRouteActivity.this, mAmap, busPath, startPosition, endPosition);
        busRouteOverlayer.removeFromMap();
        busRouteOverlayer.addToMap();
        busRouteOverlayer.zoomToSpan();
        lastOverLayer = busRouteOverlayer;
    }

    /**
     * Prefers the first step's walk origin and falls back to its bus line's departure station.
     * Returns null for a path with no steps or a first step with neither.
     */
    private LatLonPoint getPathStartedPosition(BusPath busPath) {
        List<BusStep> steps = busPath.getSteps();
        if (steps.size() > 0) {
            BusStep busStep = steps.get(0);
            if (busStep.getWalk() != null) {
                return busStep.getWalk().getOrigin();
            }
            if (busStep.getBusLine() != null) {
                return busStep.getBusLine().getDepartureBusStation().getLatLonPoint();
            }
        }
        return null;
    }

    /**
     * Works like getPathStartedPosition on the last step, but checks in the opposite order: the
     * arrival station wins over the walk destination when both exist.
     */
    private LatLonPoint getPathEndedPosition(BusPath busPath) {
        List<BusStep> steps = busPath.getSteps();
        if (steps.size() > 0) {
            BusStep busStep = steps.get(steps.size()-1);
            if (busStep.getBusLine() != null) {
                return busStep.getBusLine().getArrivalBusStation().getLatLonPoint();
            }
            if (busStep.getWalk() != null) {
                return busStep.getWalk().getDestination();
            }
        }
        return null;
    }

    /**
     * Uses only the first path. Its steps become action and instruction pairs in mRouteDetail,
     * together with the summary text and a taxi cost cast to int, so 23.8 becomes 打车约23元; the same
     * texts fill the summary bar. The previous connectors and overlay are removed, the new overlay
     * is drawn and framed, and the car tab is selected. Failure codes map to toasts as in
     * onBusRouteSearched.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dismissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                mDriveRouteResult = result;
                final DrivePath path = mDriveRouteResult.getPaths()
                        .get(0);
                ArrayList<MapRouteDetailActivity.RouteStep> routeSteps = new ArrayList<>();
                for (DriveStep step : path.getSteps()) {
                    routeSteps.add(new MapRouteDetailActivity.RouteStep(step.getAction(), step.getInstruction()));
                }
                mRouteDetail.setType(RouteType.CAR);
                mRouteDetail.setRouteSteps(routeSteps);
                mRouteDetail.setDurationAndDistance(getDuration(path.getDuration()) + "("
                        + getDistance(path.getDistance()) + ")");
                mRouteDetail.setTaxiCostStr("打车约" + (int)mDriveRouteResult.getTaxiCost() + "元");

                mTvRouteDistance.setText(getDuration(path.getDuration()) + "("
                        + getDistance(path.getDistance()) + ")");
                mTvRouteFee.setText(mRouteDetail.getTaxiCostStr());

                mTvRouteFee.setVisibility(View.VISIBLE);

                if (startLine != null) {
                    startLine.a();
                }
                if (endLine != null) {
                    endLine.a();
                }
                if (lastOverLayer != null) {
                    lastOverLayer.removeFromMap();
                }
                OutDoorDrivingRouteOverlayer drivingRouteOverlay = new OutDoorDrivingRouteOverlayer(
                        this, mAmap, path,
                        mDriveRouteResult.getStartPos(),
                        mDriveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
                lastOverLayer = drivingRouteOverlay;
                updateTab(RouteType.CAR);
            } else {
                toast("没有查询到结果");
            }
        } else if (rCode == 27) {
            toast("路径搜索失败，请检查网络");
        } else if (rCode == 32) {
            toast("key验证无效！");
        } else {
            toast("没有查询到结果");
        }
    }

    /**
     * Follows the same flow as onDriveRouteSearched with the first walk path, except that the fee
     * label is hidden and setTaxiCostStr is not called. mRouteDetail therefore keeps any taxi text
     * stored by an earlier drive result.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        dismissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                mWalkRouteResult = result;
                final WalkPath path =mWalkRouteResult.getPaths()
                        .get(0);
                ArrayList<MapRouteDetailActivity.RouteStep> routeSteps = new ArrayList<>();
                for (WalkStep step : path.getSteps()) {
                    routeSteps.add(new MapRouteDetailActivity.RouteStep(step.getAction(), step.getInstruction()));
                }
                mRouteDetail.setType(RouteType.WALK);
                mRouteDetail.setRouteSteps(routeSteps);
                mRouteDetail.setDurationAndDistance(getDuration(path.getDuration()) + "("
                        + getDistance(path.getDistance()) + ")");
                mTvRouteFee.setVisibility(View.GONE);
                mTvRouteDistance.setText(getDuration(path.getDuration()) + "("
                        + getDistance(path.getDistance()) + ")");
                if (startLine != null) {
                    startLine.a();
                }
                if (endLine != null) {
                    endLine.a();
                }
                if (lastOverLayer != null) {
                    lastOverLayer.removeFromMap();
                }
                OutDoorWalkRouteOverlayer walkRouteOverlay = new OutDoorWalkRouteOverlayer(
                        this, mAmap, path,
                        mWalkRouteResult.getStartPos(),
                        mWalkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
                lastOverLayer = walkRouteOverlay;
                updateTab(RouteType.WALK);
            } else {
                toast("没有查询到结果");
            }
        } else if (rCode == 27) {
            toast("路径搜索失败，请检查网络");
        } else if (rCode == 32) {
            toast("key验证无效！");
        } else {
            toast("没有查询到结果");
        }
    }

    /**
     * searchRouteResult issues no riding query, so this callback is left empty.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Splits seconds into whole hours and leftover whole minutes and drops the remaining seconds;
     * the hour part appears only when nonzero. For 3725, hour is 1 and minute is 125 / 60 = 2,
     * giving 约1小时2分钟. For 59 the result is 约0分钟.
     */
    public static String getDuration(long duration) {
        long hour = duration / 3600;
        long minute = duration % 3600 / 60;
        String durationText = "约";
        durationText += hour > 0 ? hour + "小时" : "";
        durationText += minute + "分钟";
        return durationText;
    }

    /**
     * Below 1000 after truncating to int, the value is shown in whole meters, so 999.9 gives 999米.
     * From 1000 up, the value is divided by 1000 and formatted with the default-locale number
     * format, keeping at most one fraction digit: 1530.7 gives 1.5公里 and 12345 gives 12.3公里.
     */
    public static String getDistance(float distance) {
        int intDistance = (int) distance;
        int xdistance = intDistance / 1000;
        int ydistance = intDistance % 1000;
        String distanceText = "";
        if (xdistance > 0) {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat
                    .getInstance();
            decimalFormat.setMaximumFractionDigits(1);
            distanceText = decimalFormat.format(distance / 1000) + "公里";
        } else {
            distanceText = ydistance + "米";
        }
        return distanceText;
    }

    /**
     * Sensor rotation runs only while the activity is in the foreground, and the map view needs
     * each lifecycle call forwarded to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLocationPoint.setRotateWithSensor(true);
        mMapView.onResume();
    }

    /**
     * Paired with onResume: turns sensor rotation off and forwards the pause to the map view.
     */
    @Override
    public void onPause() {
        super.onPause();
        mLocationPoint.setRotateWithSensor(false);
        mMapView.onPause();
    }

    /**
     * Lets the map view store its own state in the bundle it later receives in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Unregisters the persistent location callback before the activity and the map view are torn
     * down.
     */
    @Override
    public void onDestroy() {
        OutdoorLocationManager.getInstance().stopOutdoorLocation(mOutdoorPersistentLocatedCallback);
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Serializable holder of what the detail screen shows for a walk or drive result: the step
     * list, the combined duration and distance text, the taxi text and the route type. onClick
     * puts this activity's single instance into the intent extra.
     */
    public static class RouteDetail implements Serializable {
        private ArrayList<MapRouteDetailActivity.RouteStep> routeSteps;
        private String durationAndDistance;
        private String taxiCostStr;
        private RouteType type;

        public ArrayList<MapRouteDetailActivity.RouteStep> getRouteSteps() {
            return routeSteps;
        }

        public void setRouteSteps(ArrayList<MapRouteDetailActivity.RouteStep> routeSteps) {
            this.routeSteps = routeSteps;
        }

        public String getDurationAndDistance() {
            return durationAndDistance;
        }

        public void setDurationAndDistance(String durationAndDistance) {
            this.durationAndDistance = durationAndDistance;
        }

        public String getTaxiCostStr() {
            return taxiCostStr;
        }

        public void setTaxiCostStr(String taxiCostStr) {
            this.taxiCostStr = taxiCostStr;
        }

        public RouteType getType() {
            return type;
        }

        public void setType(RouteType type) {
            this.type = type;
        }
    }
}
