/*
 * Plans and shows an indoor walking route from the user's located position to a shop or a given
 * end point. onCreate first reads the end (an EndInfo extra or a store find id) and wires the
 * views. It then asks the data manager for building data, and only a successful load starts
 * location. The first location result that reaches afterLocated requests one route plan. Later
 * results only switch floors and keep the fix on screen. The route arrives through pathLoaded,
 * which fills SwitchRouteLayout. Route events and leaving the screen are logged with TBSUtil.
 */
package com.taobao.quatavio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.IndoorMapRoute;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MiaoIndoorMapView;
import com.taobao.quatavio.view.SwitchRouteLayout;

import java.io.Serializable;
import java.util.Properties;

/**
 * 室内路线规划Activity
 */
public class IndoorRouteActivity extends IndoorBaseActivity 
								 implements
								 IndoorCallBack, 
								 IndoorMapInterfaces.LoadRoutePath,
								 IndoorMapInterfaces.SwitchRoute{
	
	private static final String TAG = IndoorRouteActivity.class.getSimpleName();
    private Button mCtrlCurrentFloor;
    private TextView mCtrlTitle;
    protected ProgressDialog mRouteDialog;

    // store param key
    public static final String INDOOR_ROUTE_ENDINFO = "INDOOR_ROUTE_ENDINFO";
    // car key
    public static final String INDOOR_ROUTE_FIND_CAR = "INDOOR_ROUTE_FIND_CAR";

    /** whether has requested route plan,true: requested **/
    private boolean mHasPlanRequest = false;
    /**
     * Created in onCreate with this activity passed in. The same instance is handed to the route
     * pager on each pathLoaded.
     */
    private IndoorMapRoute mIndoorMapRoute;
    /**
     * When present, this gives the route end directly. When null, the end is derived from
     * mStoreFld in afterLocated.
     */
    private EndInfo mEndInfo = null;
    /**
     * Find id of the end object. The text between its first and second underscore is parsed as the
     * end floor id.
     */
    private String mStoreFld = "";
    private SwitchRouteLayout mSwitchRouteLayout;
    /**
     * Location the route was planned from. It is replaced once in afterLocated, so onPause reports
     * this default instance if no fix ever arrived.
     */
    private LocatingResult mFirstLocatingResult = new LocatingResult();

    /**
     * Serializable so it can travel as the INDOOR_ROUTE_ENDINFO extra. mX and mY are passed as
     * longitude and latitude, the way getEndInfoById fills them from mLongitude and mLatitude.
     */
    public static class EndInfo implements Serializable{
        public String mEndId ;
        public int mFloor ;
        public double mX ;
        public double mY ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRouteDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        // On a failed read or cast, this shows a toast and requests finish. The rest of onCreate
        // still runs.
        try {
	        if(intent.hasExtra(INDOOR_ROUTE_ENDINFO)){
	            mEndInfo = (EndInfo) intent.getSerializableExtra(INDOOR_ROUTE_ENDINFO);
	        }
	        mStoreFld = intent.getStringExtra(IndoorMapActivity.GAODE_STORE_ID_KEY);
        }catch (Exception e){
            e.printStackTrace();
            ViewUtil.showToast(getString(R.string.indoor_load_error_try));
            finish();
        }
        setContentView(R.layout.activity_indoor_route);
        earlyOnCreate();
        
        BaseTopBarBusiness barBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        barBusiness.setTopBarItemVisible(true, false, false, false, false);
        // The back button logs a GoBack event with empty properties before closing.
        barBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	TBSUtil.ctrlClicked(IndoorRouteActivity.this, "GoBack", new Properties());
                IndoorRouteActivity.this.finish();
            }
        });
        mCtrlTitle = barBusiness.rView.getTitleView();

        mCtrlCurrentFloor = (Button) findViewById(R.id.indoor_btn_floornumber);

        // Registered before requestIndoorData is called at the end of onCreate, so both the start
        // and the end of that load reach this callback.
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
			
			@Override
			public void onStarting() {
				showProgressDialog(getString(R.string.indoor_data_loading));
				
			}
			
			@Override
			public void onEnd(int err) {
				// An err of 1 means the data loaded. startLocation runs only after the view is
				// filled from cache, so afterLocated always works on a loaded map. Any other code
				// closes the screen.
				if(err == 1){
		            mCtrlTitle.setText(mIndoorDataManager.getCurrentBuilding().mStrNameZn);
		            mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(mIndoorDataManager.getCurrentFloorId()));
		            mIndoorView.fromCacheLoadData(mIndoorDataManager);
		            mCurrentFloor = 1;
		            mIndoorDataLoaded = true;
		            dismissProgressDialog();
		            startLocation();
				}else{
		        	ViewUtil.showToast(getString(R.string.no_net));
		        	finish();
				}
				
			}
		});
        
        // initIndoorView assigns mIndoorView, which initRoutePagerView hands to the route layout,
        // so this order must hold. The route object and data request follow.
        initIndoorView();

        // 初始化路径规划
        mIndoorMapRoute = new IndoorMapRoute(this, this);

        initRoutePagerView();

		// 先请求Indoor Data，数据加载完成后再startLocation
        mIndoorDataManager.requestIndoorData(this,mPoiId);
        
    }
    
	@Override
    protected void afterLocated(LocatingResult result, int floor) {
        // Moves the map to the fix's floor when it differs from the floor passed in, and tells the
        // route pager so its pages follow.
        if(mLocated){
            // 切换楼层
            if (floor != result.z) {
                // 切楼
                switchFloor(result.z,false);
                mSwitchRouteLayout.onSwitchFloor(result.z);
            }
        }

        // 防止二次调用
        if(mHasPlanRequest){
        	// Once a plan was requested, later fixes only recentre the map. This happens when the
        	// fix is on the shown floor but outside the visible area. The lon/lat point is
        	// converted to screen and then canvas coordinates because movePointToViewCenter takes
        	// a canvas point.
        	if (!isPointInScreen(result) && mCurrentFloor == result.z) {
				float[] screenPoint = mIndoorView.convertLonlatToScreenPt(new double[]{result.x, result.y});
				float[] canvasPoint = mIndoorView.convertScreenPtToCanvasPt(screenPoint);
				mIndoorView.movePointToViewCenter(new PointF(canvasPoint[0], canvasPoint[1]), true);
			}
            return ;
        }
        // Set before the end is resolved. A bad or missing end therefore still stops later fixes
        // from retrying the plan.
        mHasPlanRequest = true;
        mFirstLocatingResult = result;
        // With no EndInfo, the floor is parsed from mStoreFld and the position comes from the map
        // object with that id. A parse error or a missing object shows a no-route toast.
        if(mEndInfo == null){
            // 查找的结构
            TIndoorObject gaodeObject;
            int findFloorId;
            try {
                // 直接从mStoreFld中取得objectId和FloorId
                findFloorId = Integer.valueOf(mStoreFld.split("_")[1]);
                gaodeObject = mIndoorView.getObjectByFindId(mStoreFld);
            }catch (Exception e){
                e.printStackTrace();
                ViewUtil.showToast(getString(R.string.indoor_no_route));
                return;
            }
            
            if (null == gaodeObject) {
            	ViewUtil.showToast(getString(R.string.indoor_no_route));
            	return;
            }

            // The start uses mLocatedFloor and mLocPoint kept by the base class, not the fields of
            // result.
            requestRoutePlan(mPoiId, mLocatedFloor, (float) mLocPoint[0], (float) mLocPoint[1], findFloorId, gaodeObject.mLongitude,
                    gaodeObject.mLatitude);
        } else {
            requestRoutePlan(mPoiId, mLocatedFloor, (float) mLocPoint[0], (float) mLocPoint[1], mEndInfo.mFloor, mEndInfo.mX, mEndInfo.mY);
        }
    }

    @Override
    protected void onBuildingLocateFailed() {
        // The toast depends only on whether the find-car extra is present, not on its value.
        // Either way the screen closes.
        if(getIntent().hasExtra(INDOOR_ROUTE_FIND_CAR)){
            ViewUtil.showToast(getString(R.string.park_no_park));
        }else{
        	ViewUtil.showToast(getString(R.string.indoor_no_building));
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }
    

    
    @Override
    public void onPause() {
    	super.onPause();
    	// RoutingOut is logged only when the end can be rebuilt from mStoreFld. An end given only
    	// as EndInfo is not reported here.
    	EndInfo endInfo = getEndInfoById(mStoreFld);    	
    	if(null != endInfo){
        	Properties properties = new Properties();
        	properties.put("gaodeMallId", "" + mPoiId);
        	if(null != mStoreFld){
                	properties.put("gaodeShopId", "" + mStoreFld);
        	}
        	
        	// lng, lat and floorId come from the latest fix, while the Start values come from the
        	// fix the route was planned from.
        	properties.put("lng", "" + mLastLocatingResult.x);
        	properties.put("lat", "" + mLastLocatingResult.y);
        	properties.put("lngStart", "" + mFirstLocatingResult.x);
        	properties.put("lngEnd", "" + endInfo.mX);
        	properties.put("latStart", "" + mFirstLocatingResult.y);
        	
        	properties.put("latEnd", "" + endInfo.mY);
        	
        	properties.put("floorId", "" + mLastLocatingResult.z);
        	properties.put("floorIdStart", "" + mFirstLocatingResult.z);
        	properties.put("floorIdEnd", "" + endInfo.mFloor);
        	
        	TBSUtil.ctrlClicked(this, "RoutingOut", properties);
    	}
    }
    
    /**
     * Returns null for an empty id, for an id with no second underscore part or a non-numeric one
     * (caught), and for an id the map view cannot resolve. Example: an id ending in "_2" after one
     * other part, such as "a_2", gives mFloor 2 plus the object's longitude and latitude.
     */
    private EndInfo getEndInfoById(String objectId) {
        int floorId;
        TIndoorObject object;
        EndInfo endInfo = new EndInfo();
        if (TextUtils.isEmpty(objectId)) {
        	return null;
        }

        try {
            floorId = Integer.valueOf(objectId.split("_")[1]);
            object = mIndoorView.getObjectByFindId(objectId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (object == null) {
            return null;
        }
        endInfo.mFloor = floorId;
        endInfo.mX = object.mLongitude;
        endInfo.mY = object.mLatitude;

        return endInfo;
    }

    // 判断定位点是否在屏幕的范围内
    private boolean isPointInScreen(LocatingResult locatingResult) {
		// The point is padded by its accuracy radius r divided by getCurrentScaleAngle, so it
		// counts as visible while any part of that circle overlaps the view. The bottom edge is
		// raised by the route layout's height. Example: r 20 at scale 2 gives a padding of 10.
		float[] screenPoint = mIndoorView
				.convertLonlatToScreenPt(new double[] { locatingResult.x,
						locatingResult.y });
		float increase = locatingResult.r
				/ mIndoorView.getCurrentScaleAngle();
		if (screenPoint[0] + increase < mIndoorView.getLeft()
				|| screenPoint[0] - increase > mIndoorView.getRight()
				|| screenPoint[1] + increase < mIndoorView.getTop()
				|| screenPoint[1] - increase > mIndoorView.getBottom()
						- mSwitchRouteLayout.getHeight()) {
			return false;
		}
		return true;
	}

    @Override
    protected void initIndoorView(){
    	// mIndoorView is assigned and given this callback before the base initialisation and
    	// overlayer setup use it.
    	mIndoorView = (MiaoIndoorMapView)findViewById(R.id.indoor_mapview);
        mIndoorView.setIndoorCallBack(this);
        super.initIndoorView();
        initBaseOverlayer(mIndoorView);
    }
    
    /**
     * These IndoorCallBack events need no handling on this screen.
     */
    @Override
	public void onSurfaceCreated() {
    }

	@Override
	public void onChangedZoomState(float mapLevel) {
	}

	@Override
	public void onSingleClickTap(MotionEvent event) {

	}

    @Override
    public void pathLoaded(int routeCount) {
        // The dialog is hidden first, then the pager shows routeCount routes.
        dismissRouteDialog();
        handlerRoutePathLoaded(routeCount);
    }

    @Override
    public void pathLoadFailed(boolean canIRetry) {
        // Any failure closes the screen. Only a retryable failure shows a network toast first.
        dismissRouteDialog();

        if (canIRetry) {
        	toast("网络不给力哦……");
        }

        finish();
        return;
    }
    
    private void dismissRouteDialog() {
		if (mRouteDialog != null && mRouteDialog.isShowing()) {
			mRouteDialog.dismiss();
		}
	}

	/**
	 * Skips showing while finishing or after destruction, since showing a dialog for a gone window
	 * can throw. isDestroyed is only checked on API 17 and above, where it exists.
	 */
	private void showRouteDialog() {
		if(isFinishing()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& isDestroyed()) {
			return;
		}

		if (mRouteDialog != null && !mRouteDialog.isShowing()) {
			mRouteDialog.show();
		}
	}

    private void handlerRoutePathLoaded(int routeCount) {
    	// Old overlays are cleared before the view is put into route-plan state and the pager is
    	// refilled.
    	mSwitchRouteLayout.clearOverLayer();
    	mIndoorView.isRoutePlanState = true;
    	mSwitchRouteLayout.setVisibility(View.VISIBLE);
        mSwitchRouteLayout.resetAdapter(this, mIndoorMapRoute, routeCount);
    }
    
    private void doRouteStateBack() {
		// Returns to the first route page. If the pager is already there, the drawn overlay is
		// cleared instead.
		if (mSwitchRouteLayout.getCurrentItem() != 0) {
			mSwitchRouteLayout.setCurrentItem(0);
		} else {
			mSwitchRouteLayout.clearOverLayer();
		}
	}


	private void initRoutePagerView() {
        // Needs mIndoorView and mIndoorDataManager already set, which onCreate ensures by calling
        // initIndoorView first.
        mSwitchRouteLayout = (SwitchRouteLayout) findViewById(R.id.indoor_route_switch_layout);
        mSwitchRouteLayout.initial(this, this, mIndoorView, this , mIndoorDataManager);
        mSwitchRouteLayout.setOnSwitchRoute(this);
	}

    private void requestRoutePlan(String strPoiId, int iStartFloor, double xStart, double yStart,
                             int iEndFloor, double xEnd, double yEnd) {
        // With no network this only toasts. mHasPlanRequest stays true, so no later fix asks
        // again.
        if (!IndoorUtility.isNetworkConnected(this)) {
            ViewUtil.showToast(getString(R.string.no_net));
            return;
        }
        // The dialog can be cancelled by the user. pathLoaded or pathLoadFailed hides it when the
        // request ends.
        mRouteDialog.setMessage(getString(R.string.indoor_route_getting));
        mRouteDialog.setCancelable(true);
        showRouteDialog();
        MJLogUtil.logD(TAG, "from my position, PoiId: " + strPoiId + " start floor: " + iStartFloor
                + " x: " + xStart + " y: " + yStart + " end floor: " + iEndFloor + " x: " + xEnd + " y: " + yEnd);
        Point2dFloat startPoint = new Point2dFloat(xStart, yStart);
        Point2dFloat endPoint = new Point2dFloat(xEnd, yEnd);
        mIndoorMapRoute.requestRoutePlan(strPoiId, iStartFloor, startPoint, iEndFloor, endPoint);
    }

	@Override
	public void switchFloorEnd(int floorId) {
		// Keeps the floor button label in step with the floor now shown.
		mCtrlCurrentFloor.setText(mIndoorDataManager.getFloorNonaByFloorId(floorId));
		
	}
	
	@Override
	public void onActionUpEvent(MotionEvent event) {
		MJLogUtil.logV(TAG, "onActionUpEvent");
	}

    @Override
    public void onSwitchRoute(int sumAt, int currentAt) {
        // logger
        Properties properties = new Properties();
        properties.put("gaodeMallId", "" + mPoiId);
        if (mStoreFld != null) {
        	properties.put("gaodeShopId", "" + mStoreFld);
        }
        properties.put("totalSegment", "" + sumAt);
        properties.put("curSegment", "" + currentAt);
        properties.put("lng", "" + mLastLocatingResult.x);
    	properties.put("lat", "" + mLastLocatingResult.y);
        TBSUtil.ctrlClicked(this, "RoutingGuideNav", properties);
    }

    @Override
    public void onRouteGuide() {
        // Logs RoutingGuide with mall, shop and the latest fix.
        Properties properties = new Properties();
    	properties.put("gaodeMallId", "" + mPoiId);
    	if (mStoreFld != null) {
    		properties.put("gaodeShopId", "" + mStoreFld);
    	}
    	properties.put("lng", "" + mLastLocatingResult.x);
    	properties.put("lat", "" + mLastLocatingResult.y);
        TBSUtil.ctrlClicked(this, "RoutingGuide", properties);
    }
}
