/*
 * A screen for recording where a car is parked on an indoor mall map and for routing back to it
 * later. It starts from intent flags and a QueryParkLocusInfo whose poiId must match mPoiId,
 * otherwise it closes. When the map surface is created it requests indoor data, and the loading
 * callback runs onMapLoadingEnd to draw the saved spot and select the nearest parking object. In
 * parking mode, drags and manual locating snap the selection to the nearest space, and the do-park
 * button sends a ParkRecordInfo whose reply reaches mParkHandler, which switches the UI to the
 * parked state. Find-car either opens the route screen at once or waits for afterLocated in
 * ROUTING mode.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.autonavi.indoor2d.sdk.view.IndoorCompassWidget;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.AddParkLocusBusiness;
import com.taobao.shoppingstreets.business.datatype.ParkRecordInfo;
import com.taobao.shoppingstreets.business.datatype.QueryParkLocusInfo;
import com.taobao.quatavio.overlayer.IndoorParkOverLayer;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.utils.ParkFee;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.IndoorFeedbackMenu;
import com.taobao.quatavio.view.MiaoIndoorMapView;
import com.taobao.quatavio.widget.CarFlagLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class IndoorParkActivity extends IndoorBaseActivity implements View.OnClickListener, IndoorCallBack
{
    /**
     * Intent extra keys read in onCreate: the record flag decides the starting mode, the
     * fee-service and new-version flags drive the top-bar fee button, and the locus info holds the
     * saved parking spot.
     */
    public static final String PARK_HAS_RECORD = "PARK_HAS_RECORD";
    public static final String PARK_HAS_FEE_SERVICE = "PARK_HAS_FEE_SERVICE";
    public static final String PARK_LOCUS_INFO = "PARK_LOCUS_INFO";
	public static final String PARK_NEW_VERSION = "PARK_NEW_VERSION";
	
    private static final String TAG = IndoorParkActivity.class.getSimpleName();

    private CarFlagLayout mCarFlagLayout;
    private TextView mCtrlDoPark;
    private LinearLayout mParkRecordLayout;
    /**
     * True when the screen opened with an existing record; it chooses parked mode over parking
     * mode and makes doSendRecord ask before overwriting.
     */
    private boolean mHasRecord;
    private TextView mCtrlParkBuilding;
    private TextView mCtrlParkLocation;
    private LinearLayout mCtrlParked;
    private TextView mTvParkfee;
    private AddParkLocusBusiness mAddParkLocusBusiness;
    private NoticeDialog mNoticeDialog;
    private ParkFee mParkFee;
    private IndoorParkOverLayer mIndoorParkOverLayer;
    private IndoorCompassWidget mIndoorCompassWidget;
    /**
     * Saved parking spot shown on the map and sent with find-car tracking; replaced by
     * createLocalLocusInfo after a new record is accepted.
     */
    private QueryParkLocusInfo mParkLocusInfo;
    /**
     * Starts as the inverse of mHasRecord, is set true by re-park, and is cleared when a record is
     * accepted or no parking space is found after locating.
     */
    private boolean mIsParking = false;	//是否正在停车
    private TextView mTvTipsMove;	//停车时建议用户移动落点文本
    private LinearLayout mFeedbackBtnLayout;  //反馈按钮
    private TextView mTvFloorNumber;  //楼层号
    /**
     * Parking object used as the find-car route target; only onMapLoadingEnd and an accepted
     * record set it, so snapping the selection while dragging does not change it.
     */
    private IndoorObject mIndoorObject = null; //记录停车先当前的Object，为了找车回来显示Object详情
    private boolean mHasParkFeeService = false; //是否开通停车缴费服务
    /**
     * When true, the fee button opens ParkingMainActivity instead of registering a ParkFee.
     */
    private boolean mIsNewParkingByIsv = false;			//是否开通去缴费新停车能力

    /**
     * Map object of the current parking selection; onSingleClickTap uses it to restore the
     * selection after the map clears it.
     */
    private TIndoorObject mCurrentParkLocation = null; //记录停车位置

	/**
	 * Record being sent; the result handler reads its location, floor and accuracy, so it must
	 * stay set until the reply arrives.
	 */
	ParkRecordInfo mRecordInfo;
	/**
	 * Parking object behind mRecordInfo; the result handler uses its geo center and copies it into
	 * mIndoorObject.
	 */
	private IndoorObject mSendingObject;

	@Override
	protected void initBaseOverlayer(MiaoIndoorMapView mapView) {
		// The base overlayers are set up first so the park overlayer is added after them.
		super.initBaseOverlayer(mapView);
		mIndoorParkOverLayer = new IndoorParkOverLayer(mapView);
		addOverlayer(mIndoorParkOverLayer);
	}

	@Override
	protected void showOverLayers(int index, boolean showFloorNames) {
		super.showOverLayers(index, showFloorNames);

	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three views below are looked up before earlyOnCreate, because the feedback button
        // listener does not depend on the checks that follow.
        setContentView(R.layout.activity_indoor_park);
        mCarFlagLayout = (CarFlagLayout) findViewById(R.id.park_car_flag_container);
        mParkRecordLayout = (LinearLayout) findViewById(R.id.indoor_park_record_layout);
        mFeedbackBtnLayout = (LinearLayout)findViewById(R.id.feed_back_btn_layout);  //反馈按钮
        mFeedbackBtnLayout.setOnClickListener(this);  //反馈按钮添加点击事件
        earlyOnCreate();
        // mPoiId and mIndoorDataManager are checked only after earlyOnCreate has run; if either is
        // missing, the screen closes before any map work starts.
        if (TextUtils.isEmpty(mPoiId) || mIndoorDataManager == null)
        {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
            return;
        }

        Intent extras = getIntent();
        mHasRecord = extras.getBooleanExtra(PARK_HAS_RECORD, false);
        mHasParkFeeService = extras.getBooleanExtra(PARK_HAS_FEE_SERVICE, false);
		mIsNewParkingByIsv = extras.getBooleanExtra(PARK_NEW_VERSION, false);
        // With no existing record the screen opens ready to park; with one it opens in parked
        // mode.
        mIsParking = !mHasRecord;
		// A mall id of 0 is used when the extra is missing; it is passed unchanged to the fee flow
		// and to tracking.
		final long mallId = extras.getLongExtra("INDOOR_ALI_MALL_ID", 0L);

        //显示标题栏 
        final BaseTopBarBusiness topBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Turns on only the first and third top-bar items, the back button and the right text used
        // for the fee action.
        topBarBusiness.setTopBarItemVisible(true, false, true, false, false);
        topBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	TBSUtil.ctrlClicked(IndoorParkActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBarBusiness.setTitle("停车找车");

        mTvParkfee = topBarBusiness.rView.getTvRight();
        mTvParkfee.setText("去缴费");
        // The fee entry needs both a record and the fee service; INVISIBLE keeps its space in the
        // bar, unlike GONE.
        mTvParkfee.setVisibility(mHasRecord && mHasParkFeeService ? View.VISIBLE : View.INVISIBLE);
        topBarBusiness.rView.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The new flow opens the parking screen with both mall ids; the old flow drops any
            	// earlier ParkFee registration before making a new one, so repeated taps never
            	// leave two registered.
            	if(mIsNewParkingByIsv){
					Bundle bundle = new Bundle();
					bundle.putLong("mall_id", mallId);
					bundle.putString("GD_MALL_ID_KEY", mPoiId + "");
					IndoorParkActivity.this.startActivity(ParkingMainActivity.class, bundle, true);
				} else{
					if (mParkFee != null) {
						mParkFee.unregister();
					}
					mParkFee = new ParkFee();
					mParkFee.register(IndoorParkActivity.this, mallId);
				}
				//主动点击缴费，需要打点
				Properties properties = new Properties();
				properties.put("mallId", mallId+"");
				TBSUtil.ctrlClicked(IndoorParkActivity.this, "ParkFee", properties);

            }
        });

        // A failed cast or deserialization is only logged, which leaves mParkLocusInfo null so the
        // check below closes the screen.
        try {
            mParkLocusInfo = (QueryParkLocusInfo) extras.getSerializableExtra(PARK_LOCUS_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The saved spot must belong to the mall being shown, because its coordinates and floor
        // are later drawn on this building's map.
        if (mParkLocusInfo==null || TextUtils.isEmpty(mParkLocusInfo.poiId) || !mParkLocusInfo.poiId.equals(mPoiId))
        {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
            return;
        }

        mCtrlDoPark = (TextView) findViewById(R.id.indoor_do_park);
        mCtrlDoPark.setOnClickListener(this);
        findViewById(R.id.indoor_repark).setOnClickListener(this);
        findViewById(R.id.indoor_find_car).setOnClickListener(this);
        mCtrlParked = (LinearLayout) findViewById(R.id.indoor_parked);
        mCtrlParkBuilding = (TextView)findViewById(R.id.indoor_park_building);
        mCtrlParkLocation = (TextView)findViewById(R.id.indoor_park_location);

        mTvFloorNumber = (TextView) findViewById(R.id.tv_floor_number);

        mTvTipsMove = (TextView)findViewById(R.id.tv_tips_move);
        //如果从记录进入停车找车界面，则默认不需要做此种提示
        mTvTipsMove.setVisibility(mHasRecord? View.GONE : View.VISIBLE);

        //索引数据加载完成后，再显示指定楼层的停车记录
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
                showProgressDialog(getString(R.string.indoor_data_loading));
            }

            @Override
            public void onEnd(int nType) {  //nType表示数据加载完成还是错误
                if (nType == 1) {  //加载完成
                    onMapLoadingEnd();
                    dismissProgressDialog();
                }
                //错误加载很有可能是没有网
                else {
                    ViewUtil.showToast(getString(R.string.no_net));
                    finish();
                }
            }
        });

        //初始化IndoorView
        initIndoorView();

        // Parked mode shows the parked panel and the saved-spot overlay; parking mode shows the
        // car flag and the do-park button instead. afterLocated and mParkHandler switch between
        // these same three views.
        if (mHasRecord)
        {
            mCtrlParked.setVisibility(View.VISIBLE);
            mCtrlDoPark.setVisibility(View.GONE);
            mCarFlagLayout.setVisibility(View.GONE);
            //显示停车记录蓝点
            mIndoorParkOverLayer.setIsShowing(true);
        }
        else
        {
            mCarFlagLayout.setVisibility(View.VISIBLE);
            mCtrlParked.setVisibility(View.GONE);
            mCtrlDoPark.setVisibility(View.VISIBLE);
            //隐藏停车记录蓝点
            mIndoorParkOverLayer.setIsShowing(false);
        }

        refreshOverlayers(mCurrentFloor);

    }

    @Override
    protected void onBuildingLocateFailed() {
        // The failure toast is shown only while the user is placing the car, not while viewing a
        // saved spot.
        if (mIsParking) {
            ViewUtil.showToast(getString(R.string.park_no_park));
        }
    }

    @Override
    protected void onSetLocatingState(boolean bool) {
    }

    private void onMapLoadingEnd()
    {
        // The stored floor is truncated to int and becomes the floor the building data opens on.
        mCurrentFloor = (int) mParkLocusInfo.positionFloor;  //停车的楼层

        //初次加载所有数据带入
        mIndoorDataManager.setCurrentFloor(mCurrentFloor);
        // These flags are set before the building check, so they stay set even when the screen
        // closes below.
        mFloorInitial = true;
        mIndoorView.fromCacheLoadData(mIndoorDataManager, false);
        mIndoorDataLoaded = true;

        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();

        // The building name and the coordinate conversion below both need the building, so without
        // it the screen cannot continue.
        if (building == null) //加载完地图后building为null则退出
        {
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
            return;
        }

        String nameZn = building.mStrNameZn;
        mCtrlParkBuilding.setText(nameZn + " ");
        String mallLocation = mParkLocusInfo.location;
        mCtrlParkLocation.setText(trimLocationString(mallLocation));

        //设置停车点所在楼层
        mIndoorParkOverLayer.setOnWhichFloor(mCurrentFloor);

        // The overlay draws the saved coordinates with their accuracy on the floor set just above.
        mIndoorParkOverLayer.setResult(mParkLocusInfo.longitude, mParkLocusInfo.latitude, mParkLocusInfo.accuracy);
        mFeedbackBtnLayout.setVisibility(View.VISIBLE);  //加载完之后，显示反馈按钮

        //设置显示的楼层号
        mTvFloorNumber.setVisibility(View.VISIBLE);
        mTvFloorNumber.setText(mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));

        // Picks the nearest matching parking object within 50 metres of the saved coordinates. It
        // may be null, which flagObject ignores and which later makes find-car routing fail.
        mIndoorObject = getIndoorParkObject(building, (int) mParkLocusInfo.positionFloor, mParkLocusInfo.longitude, mParkLocusInfo.latitude, 50); //重新加载停车数据后，将Object更新为最新
        // 80 dp is converted to pixels and used as both width and height for setScale, so the map
        // zooms to fit a square around the object.
        int clickedObjectWidth = UIUtils.dip2px(this,80.0F);
        int clickedObjectHeight = clickedObjectWidth;
        setScale(mIndoorObject, clickedObjectWidth, clickedObjectHeight);
        flagObject(mIndoorObject);

        mCarFlagLayout.addFlagView();
    }

    /**
     * Drops everything up to and including the first occurrence of the building name. For example,
     * "Mall East B2 Zone C" with building "Mall East" becomes "B2 Zone C"; a text without the name
     * is only trimmed. The current building must be non-null.
     */
    private String trimLocationString(String locationString)
    {
        String building = mIndoorDataManager.getCurrentBuilding().mStrNameZn;
        int index = locationString.indexOf(building);
        if(index !=-1){
        	locationString = locationString.substring(index+building.length());
        }
        return locationString.trim();
    }

    /**
     * Rebuilds mParkLocusInfo from the record just accepted, so find-car tracking uses the new
     * spot instead of the one from the intent.
     */
    private void createLocalLocusInfo( ParkRecordInfo recordInfo)
    {
        mParkLocusInfo = new QueryParkLocusInfo();
        mParkLocusInfo.longitude = recordInfo.longitude;
        mParkLocusInfo.latitude = recordInfo.latitude;
        mParkLocusInfo.location = recordInfo.location;
        mParkLocusInfo.floorName = recordInfo.floorName;
        mParkLocusInfo.accuracy = (float) recordInfo.accuracy;
        mParkLocusInfo.poiId = recordInfo.poiId;
        mParkLocusInfo.positionFloor = recordInfo.positionFloor;
    }

    /**
     * 显示和标记被点击的POI
     */
    private void flagObject(IndoorObject obj)
    {
        // Null input or a null map conversion leaves the current selection and
        // mCurrentParkLocation unchanged.
        if (obj == null)
        {
            return;
        }
        TIndoorObject tObj = mIndoorView.getClickObject(obj);   //根据obj对象构造TInddorobject对象
        if (tObj == null)
        {
            return;
        }
        // Both the clicked and the search object are set to the same item, so the map shows one
        // selection and onSingleClickTap can restore it.
        mIndoorView.setClickedPoiObj(tObj);
        mIndoorView.setSearchPoiObj(tObj);   //设置搜索的对象和选中的为同一个

        //更新停车位置
        mCurrentParkLocation = tObj;

        //指定点平移至屏幕居中且不缩放
        mIndoorView.movePointToViewCenter(tObj.mIndoorCenter, false);
    }

    /**
     * Loops over the floor's functional objects and keeps the closest one whose type code is in
     * the filter list and which lies within scope metres; a scope of 0 turns off the distance
     * limit. It returns null when the building or floor is missing or nothing matches, and writes
     * each matching distance into the object's mDistance.
     */
    private IndoorObject getIndoorParkObject(IndoorBuilding currentBuilding, int positionFloor, double longitude, double latitude, int scope) {

        final int[] filterParkTypes = new int[]
                {981209, 981210, 981211, 981212, 150900, 150903, 150904, 150905, 150906, 94};
        final Point2dFloat lonlat = new Point2dFloat(longitude, latitude);

        float distance[] = new float[3];
        IndoorObject nearestObj = null;
        IndoorFloor floorEntity = mIndoorDataManager.getFloor(positionFloor);
        if (currentBuilding != null && floorEntity != null)
        {
            final ArrayList<IndoorFunc> funcs = floorEntity.mIndoorfuncList;
            for (IndoorFunc func : funcs)
            {
                Point2dFloat indoorPoi = func.getGeoCenter();
                // Object centers are stored as offsets that are divided by 1e6 and added to the
                // building's lat/lon; for example, x = 2500 adds 0.0025 degrees of longitude. The
                // call takes latitude first, so y comes before x, and the distance in metres lands
                // in distance[0].
                Location.distanceBetween(lonlat.y, lonlat.x, currentBuilding.mLat + indoorPoi.y / 1e6f, currentBuilding.mLon + indoorPoi.x / 1e6f, distance);

                // With scope 50, an object 62 m away is skipped and one 30 m away is kept. A NaN
                // distance also fails the <= test and is skipped.
                if (!(distance[0] <= scope) && 0 != scope)
                {
                    continue;
                }

                for (int filterType :  filterParkTypes)
                {
                    if (filterType == func.mTypeCode)
                    {
                        func.mDistance = distance[0];
                        // The strict comparison keeps the earlier object when two are the same
                        // distance away.
                        if (nearestObj == null || nearestObj.mDistance > func.mDistance)
                        {
                            nearestObj = func;
                        }
                        break;
                    }
                }
            }

            // 公共设施只计算距离，不参与结果
            final List<IndoorPub> mIndoorPubList = floorEntity.mIndoorPubList;
            for (IndoorPub pub : mIndoorPubList)
            {
                Point2dFloat indoorPoi = pub.getGeoCenter();
                Location.distanceBetween(lonlat.y, lonlat.x, currentBuilding.mLat + indoorPoi.y / 1e6f, currentBuilding.mLon + indoorPoi.x / 1e6f, distance);
            }
        }
        return nearestObj;
    }

    @Override
    protected void initIndoorView() {
        mIndoorView = (MiaoIndoorMapView) findViewById(R.id.indoor_mapview);
        // The callback is set before the base setup so map events reach this class from the start.
        mIndoorView.setIndoorCallBack(this);

        super.initIndoorView();
        mIndoorParkOverLayer = new IndoorParkOverLayer(mIndoorView);
        // Registers the park overlayer through initBaseOverlayer, which creates the overlayer
        // object again and adds it to the overlay list.
        initBaseOverlayer(mIndoorView);
        mIndoorCompassWidget = (IndoorCompassWidget) findViewById(R.id.indoor_compass_widget);
        mIndoorCompassWidget.setIndoorCompassResource(R.drawable.indoor_compass_icon,mIndoorView);
        mIndoorView.setIndoorCompassWidget(mIndoorCompassWidget);
    }

    @Override
    public void onClick(View v) {
    	Properties properties = new Properties();
        properties.put("gaodeMallId", (mPoiId + ""));
        // Re-park refreshes the overlays and starts a MANUAL locate with mIsParking set;
        // afterLocated then switches the screen back into parking mode.
        if (v.getId() == R.id.indoor_repark) {
        	sendUserTrack("CarRepark", properties);
            refreshOverlayers(mCurrentFloor);
            mLocatingMode = LocatingMode.MANUAL;
            mIsParking = true;
            startLocation();
        } else if (v.getId() == R.id.indoor_find_car) {
            String parkId = "";
            String parkName = "";
            if (mIndoorObject != null) {
                parkId = mIndoorObject.mStrSourceID;
                parkName = mIndoorObject.mStrNameZn;
            }
            // The find-car event is tracked before any check, so it is recorded even when
            // switchCheck or the network check stops the action.
            properties.put("lng", mParkLocusInfo.longitude +"");
            properties.put("lat", mParkLocusInfo.latitude +"");
            properties.put("floorId", mParkLocusInfo.positionFloor + "");
            properties.put("parkId",parkId+"");
            properties.put("parkName", parkName+"");
            TBSUtil.ctrlClicked(this, "CarFind", TBSUtil.toTrackString(properties));

            if(!switchCheck()){
            	return;
            }
            // Routing starts right away only when indoor locating is running, a fix exists and a
            // target object is known. If locating runs without a fix, ROUTING mode makes
            // afterLocated open the route once a fix arrives; otherwise locating is started in
            // ROUTING mode.
            if (mIsIndoorLocating && mLocated && mLastLocatingResult != null && mIndoorObject != null) {
                if (!NetworkUtil.isNetworkConnected()) {
                    ViewUtil.showToast(getString(R.string.no_net));
                    return;
                }

                //进入路径规划界面
                Intent intent = new Intent(this, IndoorRouteNewActivity.class);
                intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
                intent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId+"");
                intent.putExtra("GAODE_STORE_ID_KEY", mIndoorObject.mStrFindID);
                startActivity(intent);
            } else if (mIsIndoorLocating) {
                mLocatingMode = LocatingMode.ROUTING;
                super.showLocatingProgressDialog();
            } else {
            	doLocationLogic( IndoorBaseActivity.LocatingMode.ROUTING);
            }
        } else if (v.getId() == R.id.indoor_do_park) {
            doSendRecord();
        } else if (v.getId() == R.id.indoor_btn_location) {
            doLocationLogic(LocatingMode.MANUAL);
        }  else if (v.getId() == R.id.feed_back_btn_layout) {
            // While the feedback menu is open, the parking panel and feedback button are hidden,
            // and the map redraw is posted so it runs after the layout change.
            showFeedbackMenu();
            mFeedbackMenu.setFeedbackMenuInterface(new IndoorFeedbackMenu.FeedbackMenuInterface() {
                @Override
                public void onShowing() {
                    mParkRecordLayout.setVisibility(View.GONE);
                    mFeedbackBtnLayout.setVisibility(View.GONE);

                    mIndoorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIndoorView.invalidate();
                            mIndoorView.refreshIndoorMap();
                        }
                    },0);

                }
                @Override
                public void onHiding() {
                    mParkRecordLayout.setVisibility(View.VISIBLE);
                    mFeedbackBtnLayout.setVisibility(View.VISIBLE);
                }
                @Override
                public void onSubmit(String errTypeTxt) {
                    Properties properties = new Properties();
                    properties.put("gaodeMallId", (mPoiId+""));
                    properties.put("type", errTypeTxt);
                    TBSUtil.ctrlClicked(IndoorParkActivity.this, "IssueReportSubmit", properties);
                }
            });

            TBSUtil.ctrlClicked(IndoorParkActivity.this, "IssueReport", properties);
        }
    }

    private void doLocation() {
        // 判断蓝牙状态，如果开启，直接定位
        int blerState = NetworkUtil.getBleStatus();
        if (blerState == 1) {
            mLocatingMode = LocatingMode.NORMAL;
            startLocation();
        }

    }

    private void doSendRecord() {
        // 取当前选中POI的中心点坐标
        PointF ptIndoor;
        Point2dFloat point;
        // Converts the selected object's canvas center to screen pixels and then to lon/lat. Any
        // failure, such as no selected object, shows a data error toast and stops.
        try {
            ptIndoor = mIndoorView.getClickedPoiObj().mIndoorCenter;
            float[] screenPt = mIndoorView.convertCanvasPtToScreenPt(new float[] { ptIndoor.x, ptIndoor.y });
            double[] gaodePt = mIndoorView.convertScreenPtToLonlat(screenPt);
            point = new Point2dFloat(gaodePt[0],gaodePt[1]);
        } catch (Exception e) {
            e.printStackTrace();

            ViewUtil.showToast(getString(R.string.indoor_sax_json_error));
            return;
        }

        // 搜索定位点附近的停车位
        List<IndoorObject> parkList = mIndoorDataManager.getIndoorParkingSpaceList(point, mPoiId, mCurrentFloor, 50.0F);
        if (parkList.isEmpty()) {
            ViewUtil.showToast(getString(R.string.park_no_park));
            return;
        }

        final IndoorObject indoorObject = parkList.get(0);
        if (indoorObject.mGeometryList.isEmpty() || indoorObject.mGeometryList.get(0).isEmpty()) {
            ViewUtil.showToast(getString(R.string.park_no_park));
            return;
        }

        // 停车位给用户明确的提示，是否替换原有记录
        if (mHasRecord) {
            mNoticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int which) {
                    switch (which) {
                    case 0:
                        mNoticeDialog.cancel();
                        doSendRecorded(indoorObject);
                        break;
                    case 1:
                        mNoticeDialog.cancel();
                        break;
                    }
                }
            });
            mNoticeDialog.setNoticeTitle(null);
            mNoticeDialog.setNoticeText("是否重新定位并记录停车位置，将覆盖上次车位记录？");
            mNoticeDialog.addNoticeButton("确认");
            mNoticeDialog.addNoticeButton("取消");
            mNoticeDialog.show();
        }
        else {
            doSendRecorded(indoorObject);
        }
    }

    private void doSendRecorded(IndoorObject result) {
    	// Kept in a field because the result handler needs the object after the asynchronous
    	// reply.
    	mSendingObject = result;
        final String loc = "正在发送停车数据";
        ViewUtil.showToast(loc);

        // The full text is the address plus the object name, and trimLocationString later strips
        // the building part for display.
        String address = result.mAddressInfo + " " + result.mStrNameZn;

        mRecordInfo = new ParkRecordInfo();
        mRecordInfo.floorName = result.mAddressInfo;
        mRecordInfo.location = address;

        Point2dFloat indoorPoi = result.getGeoCenter();
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        // Same offset conversion as getIndoorParkObject, but taken from the chosen space's own
        // center rather than from the dragged or located point.
        final double longitude = building.mLon + indoorPoi.x / 1e6f;
        final double latitude = building.mLat + indoorPoi.y / 1e6f;
        
        Properties properties = new Properties();
        properties.put("gaodeMallId", (mPoiId+""));
        properties.put("lat", latitude +"");
        properties.put("lng", longitude +"");
        properties.put("floorId", mCurrentFloor +"");
        properties.put("parkId", "" + result.mStrSourceID);
        properties.put("parkName", "" + result.mStrNameZn);
        TBSUtil.ctrlClicked(IndoorParkActivity.this, "CarRecord", TBSUtil.toTrackString(properties));
        
        mRecordInfo.longitude = longitude;
        mRecordInfo.latitude = latitude;

        // The floor, orientation and accuracy are the activity's current values when the record is
        // sent, not values stored with the object.
        mRecordInfo.positionFloor = mCurrentFloor;
        mRecordInfo.orientation = mOrientation;
        mRecordInfo.accuracy = mAccuracy;
        mRecordInfo.poiId = mPoiId;
        mRecordInfo.objStrId = result.mStrSourceID;  //停车记录中保存objStrId
        sendParkInfo(mRecordInfo);
    }

    private void sendParkInfo( ParkRecordInfo recordInfo)
    {
        // Any earlier request is destroyed before a new one starts, so only the latest request is
        // left to post results to mParkHandler.
        if (mAddParkLocusBusiness != null)
        {
            mAddParkLocusBusiness.destroy();
            mAddParkLocusBusiness = null;
        }
        mAddParkLocusBusiness = new AddParkLocusBusiness(mParkHandler,this);
        mAddParkLocusBusiness.AddParkLocus(recordInfo);
    }

    // 根据定位点或屏幕中心，定位到最近的停车位
    private void doMoveNearStation(boolean location) {
        double[] clonlat;
        // Uses the last located point only when asked and a fix exists; otherwise it uses the map
        // view's center, for example (540, 960) on a 1080x1920 view. Before layout, with a zero
        // size, it does nothing.
        if (location && mLocated) {
            clonlat = mLocPoint;
        }
        else {
            int width = mIndoorView.getWidth();
            int height = mIndoorView.getHeight();
            if (width > 0 && height > 0) {
                clonlat = mIndoorView.convertScreenPtToLonlat(new float[] { width / 2, height / 2 });
            }
            else {
                return;
            }
        }
        doMoveNearStation(clonlat);
    }

    private void doMoveNearStation(double[] clonlat) {
        Point2dFloat point = new Point2dFloat(clonlat[0], clonlat[1]);
        // Uses the first space near the point on the current floor, fits the map to an 80 dp
        // square around it and selects it. mIndoorObject is left unchanged, so the route target
        // stays the saved spot.
        List<IndoorObject> parkList = mIndoorDataManager.getIndoorParkingSpaceList(point, mPoiId, mCurrentFloor, 50.0F);
        if (parkList == null || parkList.size() == 0) {
            ViewUtil.showToast(getString(R.string.park_no_park));
            return;
        }
        
        IndoorObject indoorObject = parkList.get(0);
        if (indoorObject.mGeometryList.isEmpty() || indoorObject.mGeometryList.get(0).isEmpty()) {
            ViewUtil.showToast(getString(R.string.park_no_park));
            return;
        }

        int clickedObjectWidth = UIUtils.dip2px(this,80.0F);
        int clickedObjectHeight = clickedObjectWidth;
        setScale(indoorObject, clickedObjectWidth, clickedObjectHeight);

        flagObject(indoorObject);
        mCtrlParkLocation.setText(indoorObject.mAddressInfo +  " " + indoorObject.mStrNameZn);
    }

    @Override
    public void onSurfaceCreated() {
        // This map data request leads to the loading callbacks set in onCreate, which in turn run
        // onMapLoadingEnd.
        mIndoorDataManager.requestIndoorData(this, mPoiId);
    }

    @Override
    public void switchFloorEnd(int floorID) {

        dismissProgressDialog();

        // The floor label follows the floor the map switched to, which may differ from the parking
        // floor.
        mTvFloorNumber.setText(mIndoorDataManager.getFloorNonaByFloorId(floorID));  //停车找车界面楼层发生变化后，修改楼层号
    }

    @Override
    public void onChangedZoomState(float zoom) {
    }

    //地图单击事件监听
    @Override
    public void onSingleClickTap(MotionEvent event)
    {
    	//单击地图，如果当前有选择点，则需要设置为停车点，因为移动地图会将当前选择点置空
        if (null != mIndoorView.getClickedPoiObj() && null != mCurrentParkLocation)
        {
            // A tap or map move can clear the map's selection, so the parking location is selected
            // again whenever both a clicked object and a recorded spot exist.
            mIndoorView.setClickedPoiObj(mCurrentParkLocation);
            mIndoorView.setSearchPoiObj(mCurrentParkLocation);
        }
    }

    @Override
    public void onActionUpEvent(MotionEvent event) {

        super.onActionUpEvent(event);
        MJLogUtil.logV(TAG,"onActionUpEvent");

        //此时只有在调整位置下才需要进行落点提示
        if (event.getAction() == MotionEvent.ACTION_UP && mCtrlDoPark.getVisibility() == View.VISIBLE) {
        	doMoveNearStation(false);
        	mTvTipsMove.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterLocated(LocatingResult locResult, int statusCode) {
        // MANUAL mode is reset to NORMAL first, so later fixes don't repeat this handling.
        if (mLocatingMode == LocatingMode.MANUAL) {
            mLocatingMode = LocatingMode.NORMAL;

            if (mIsParking) {
                // 手工定位后查找附近的停车位，没有则停止定位
                Point2dFloat lonlat = new Point2dFloat(locResult.x, locResult.y);
                // Looks for spaces on the floor reported by the fix (z) rather than the displayed
                // floor. If none is usable, parking mode ends and locating stops.
                List<IndoorObject> parkList = mIndoorDataManager.getIndoorParkingSpaceList(lonlat, mPoiId, locResult.z, 50.0F);
                if (parkList == null || parkList.isEmpty()) {
                    ViewUtil.showToast(getString(R.string.park_no_park));
                    mIsParking = false;
                    stopLocation();
                    return;
                }

                IndoorObject obj = parkList.get(0);
                if (obj.mGeometryList.isEmpty() || obj.mGeometryList.get(0).isEmpty()) {
                    ViewUtil.showToast(getString(R.string.park_no_park));

                    mIsParking = false;
                    stopLocation();
                    return;
                }

                // Switches the map to the located floor before centering, so the point is drawn on
                // the right floor.
                switchFloor(locResult.z, true);

                Properties properties = new Properties();
                properties.put("gaodeMallId", (mPoiId+""));
                properties.put("lng",locResult.x+"");
                properties.put("lat",locResult.y+"");
                properties.put("floorId",locResult.z+"");
                properties.put("parkId",obj.mStrSourceID+"");
                properties.put("parkName",obj.mStrNameZn+"");
                TBSUtil.commitEvent(IndoorParkActivity.this, MiaojieStatistic.Event.CarLocateSuccess,properties);

            }


            // The fix is converted from lon/lat to screen pixels and then to canvas coordinates,
            // because movePointToViewCenter works in canvas space.
            float[] click = mIndoorView.convertScreenPtToCanvasPt(mIndoorView.convertLonlatToScreenPt(new double[]{locResult.x,locResult.y}));
            PointF clickPoint = new PointF(click[0],click[1]);

            int clickedObjectWidth = UIUtils.dip2px(this,80.0F);
            int clickedObjectHeight = clickedObjectWidth;
            // This scales around mIndoorObject, the saved spot, not around the located point.
            setScale(mIndoorObject, clickedObjectWidth, clickedObjectHeight);

            mIndoorView.movePointToViewCenter(clickPoint, true);

            // After a successful manual locate in parking mode, the screen returns to the do-park
            // state, hides the saved overlay and snaps to the space nearest the fix.
            if (mIsParking) {

                mCtrlDoPark.setVisibility(View.VISIBLE);
                mCtrlParked.setVisibility(View.GONE);

                mIndoorParkOverLayer.setIsShowing(false);
                mCarFlagLayout.setVisibility(View.VISIBLE);
                refreshOverlayers(mCurrentFloor);

                // 尝试将当前定位点定位到附近的停车位上
                doMoveNearStation(true);

                //恢复移动落点提示文本
                mTvTipsMove.setVisibility(View.VISIBLE);
            }
        }
        else if (mLocatingMode == LocatingMode.ROUTING) {
            mLocatingMode = LocatingMode.NORMAL;
            if (!NetworkUtil.isNetworkConnected()) {
                ViewUtil.showToast(getString(R.string.no_net));
                return;
            }

            if (mIndoorObject == null) {
                ViewUtil.showToast(getString(R.string.parking_findCar_failed));
                return;
            }

            Intent intent = new Intent(this, IndoorRouteNewActivity.class);
            intent.putExtra("INDOOR_ROUTE_START_POINT", mLastLocatingResult);
            intent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
            intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId+"");
            intent.putExtra("GAODE_STORE_ID_KEY", mIndoorObject.mStrFindID);
            startActivity(intent);
        }

    }


    @Override
	public void onResume() {
		super.onResume();

        // Page tracking properties are updated only when a mall id is known.
        if (!TextUtils.isEmpty(mPoiId)) {
            Properties properties = new Properties();
            properties.put("gaodeMallId", (mPoiId+""));
            TBSUtil.updatePageProperties(this, properties);
        }

	}

	@Override
    public void onDestroy() {
		super.onDestroy();

    	// Releases the pending record request and any fee registration so neither can act after
    	// the screen is gone.
    	if (mAddParkLocusBusiness != null) {
    		mAddParkLocusBusiness.destroy();
    		mAddParkLocusBusiness = null;
    	}
        if(mParkFee != null){
            mParkFee.unregister();
        }
    }

    /**
     * Receives replies from AddParkLocusBusiness. 70010 switches the screen into parked mode and
     * updates every state that find-car reads; 70011 only shows a failure toast.
     */
    private Handler mParkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 70010:
                ViewUtil.showToast(getString(R.string.indoor_parked));

                mIsParking = false;
                mCarFlagLayout.setVisibility(View.GONE);
                mCtrlParked.setVisibility(View.VISIBLE);
                mCtrlDoPark.setVisibility(View.GONE);
                // After a record the fee button depends only on the fee service, since a record
                // now exists.
                mTvParkfee.setVisibility(mHasParkFeeService ? View.VISIBLE : View.INVISIBLE);
                mTvTipsMove.setVisibility(View.GONE);
                //显示停车位置
                String mallLocation = mRecordInfo.location;
                mCtrlParkLocation.setText(trimLocationString(mallLocation));
                
                //设置停车点所在楼层
                mIndoorParkOverLayer.setOnWhichFloor(mRecordInfo.positionFloor);
                
                //设置坐标
                Point2dFloat p = mSendingObject.getGeoCenter();
				double[] lonlat = new double[2];
				lonlat[0] = p.x/1e6f+mIndoorDataManager.getCurrentBuilding().mLon;
				lonlat[1] = p.y/1e6f+mIndoorDataManager.getCurrentBuilding().mLat;

                mIndoorParkOverLayer.setResult(lonlat[0],lonlat[1], (float) mRecordInfo.accuracy);

                //更新停车纪录图标并显示
                mIndoorParkOverLayer.setIsShowing(true);

                TIndoorObject obj = mIndoorView.getClickObject(mSendingObject);
                mIndoorView.setSearchPoiObj(obj);   //设置搜索的对象和选中的为同一个
                mCurrentParkLocation = obj;
                refreshOverlayers(mCurrentFloor);
                // mParkLocusInfo and mIndoorObject are updated last, so a later find-car uses the
                // new spot instead of the one from the intent.
                createLocalLocusInfo(mRecordInfo);

                mIndoorObject = mSendingObject;  //如果是停车成功了，就将Object记录
                break;
            case 70011:
                ViewUtil.showToast(getString(R.string.indoor_failed_park));
                break;
            default:
                break;
            }
        }
    };

}
