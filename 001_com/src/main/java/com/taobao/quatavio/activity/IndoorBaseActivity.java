/*
 * Base activity for indoor map screens. It reads the mall ids from the launching Intent, builds
 * the data manager, and keeps one list of overlays that it redraws for the current floor in level
 * order. Locating runs through a LocationPool client: startLocation registers it, and each result
 * must pass a floor check and a bounding-box check before it updates the stored position and the
 * locating overlay and reaches the subclass through afterLocated; stopLocation, the dialog cancel
 * and onPause unregister it. Floor switching, the feedback menu with its delayed screenshot, and
 * timing reports for locating, floor switches and map loads share this state. Subclasses must call
 * earlyOnCreate, then set mIndoorView, before initIndoorView or initBaseOverlayer, because both
 * use the view and the data manager.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dDouble;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dFloat;
import com.autonavi.indoor2d.sdk.view.IndoorCallBack;
import com.taobao.quatavio.R;
import com.taobao.quatavio.overlayer.IndoorOverLayerBase;
import com.taobao.quatavio.overlayer.IndoorOverLayerLocating;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.IndoorMapScale;
import com.taobao.quatavio.utils.IndoorScreenShot;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SwitchUtil;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.GaodeUtils;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.gaode.LocationPool;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.IndoorFeedbackMenu;
import com.taobao.quatavio.view.IndoorSelectPointLayout;
import com.taobao.quatavio.view.MiaoIndoorMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * Acts as the map view callback, the overlay manager, the location control and the floor switcher
 * for its subclasses, and stops locating when the progress dialog is cancelled.
 */
public class IndoorBaseActivity extends BaseActivity implements
        IndoorCallBack,
        IndoorOverLayerBase.ManualOverlayer,
        IndoorMapInterfaces.LocationControl,
        IndoorMapInterfaces.SwitchFloor ,
        UIHelper.onDialogCancelListener{

    private static final String TAG = IndoorBaseActivity.class.getSimpleName();
    /**
     * Created in onCreate as a screen-bright lock, acquired in onResume and released in onPause,
     * so the screen stays on only while the activity is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Intent extra keys read by earlyOnCreate; the first holds a String id, the second a long id
     * that defaults to 0 when absent.
     */
    public static final String INDOOR_GAODE_MALL_ID = "INDOOR_GAODE_MALL_ID";
    public static final String INDOOR_ALI_MALL_ID = "INDOOR_ALI_MALL_ID";

    /**
     * Search bound passed to objectAt when setNearestShopName looks for the object under the
     * screen centre.
     */
    public static final int INDOOR_PUBLIC_BOUND = 50;
    public static final int INDOOR_ITEM_BOUND = 150;
    public static final int INDOOR_MAP_RECT = 80;
    public static final int INDOOR_PARK_RECT = 80;

    protected String mPoiId;  // 高德商场id
    protected long mMallId; // 阿里商场id

    /**
     * Floor id currently shown; only switchFloor changes it, and refreshOverlayers redraws only
     * when its argument equals this value.
     */
    protected int mCurrentFloor;
    protected Bitmap mScreenShotBitmap;
    /**
     * Stays false until the first switchFloor, so that first call runs even when floorId equals
     * the default 0 in mCurrentFloor.
     */
    protected boolean mFloorInitial = false;

    protected IndoorDataManagerEx mIndoorDataManager;
    protected IndoorMapScale mIndoorMapScale;
    protected IndoorFeedbackMenu mFeedbackMenu;

    /**
     * True between startLocation and stopLocation; while it is false, Locating still records
     * mLastLocatingResult but changes nothing else.
     */
    protected volatile boolean mIsIndoorLocating = false;
    /**
     * Reset on every startLocation, so the first accepted result after each start refreshes the
     * overlays and closes the progress dialog.
     */
    protected boolean mLocated = false;
    protected float mOrientation; // 偏角
    protected float mAccuracy; // 精度
    protected int mLocatedFloor; // 定位时所在的楼层
    /**
     * Index 0 holds x and index 1 holds y of the last accepted result; isPointValid compares x
     * with a longitude range and y with a latitude range.
     */
    protected double[] mLocPoint = new double[2];
    protected MiaoIndoorMapView mIndoorView; // 地图view

    protected IndoorOverLayerLocating mIndoorOverLayerLocating; // 当前定位layer
    protected ProgressDialog mLoadingDialog;
    /**
     * switchFloor does nothing while this is false.
     */
    protected boolean mIndoorDataLoaded = false; //室内数据是否加载完成
    /**
     * Created lazily by switchCheck and dropped by stopSwitchCheck in onPause, so each resume
     * builds a fresh one.
     */
    SwitchUtil mSwitchUtil;
    private IndoorScreenShot mIndoorScreenShot;

    // 记录高德返回的最后一个定位结果
    protected LocatingResult mLastLocatingResult = new LocatingResult();
    /**
     * Any mode other than NORMAL makes startLocation show the locating progress dialog;
     * doLocationLogic sets the mode.
     */
    public enum LocatingMode {
        NORMAL,
        MANUAL,
        ROUTING
    }
    protected LocatingMode mLocatingMode = LocatingMode.NORMAL;
    /**
     * -1 means no switch is being timed; switchFloor sets it and doUTSwitchFloor reads and resets
     * it.
     */
    private long switchFloorStartTime = -1; // 统计切换时间
    /**
     * -1 means no locate is being timed; startLocation sets it and the first doUTLocation call
     * reads and resets it.
     */
    private long startLocationTime = -1;

    /**
     * When a touch ends, the map centre may have moved, so the shop name for the feedback menu is
     * recomputed and its tips are hidden.
     */
    @Override
    public void onActionUpEvent(MotionEvent event) {
        setNearestShopName();
        if (mFeedbackMenu != null) {
            mFeedbackMenu.hideTips();
        }
    }

    @Override
    public void onChangedZoomState(float zoomState) {
    }

    @Override
    public void onDialogCancel() {
        // Cancelling the locating progress dialog also ends the location session.
        stopLocation();
    }

    /**
     * Registered with LocationPool under mPoiId by startLocation and unregistered by stopLocation.
     */
    protected LocationPool.LocationClient mLocationClient = new LocationPool.LocationClient() {
        @Override
        public void onBuildingLocated(boolean isSuccess, String buildingId) {
            // Failure also covers a building mismatch: with mPoiId "A" and buildingId "B" the
            // session is reported as failed and stopped; an empty mPoiId accepts any building id.
            if (!isSuccess ||
                    (!TextUtils.isEmpty(mPoiId) && !mPoiId.equals(buildingId))) {
                doUTLocation(false);
                dismissProgressDialog();
                stopLocation();
                onBuildingLocateFailed();
            }
        }

        @Override
        public void Locating(LocatingResult locatingResult) {
            // Reports success on every result, but doUTLocation sends only once per start because
            // it resets startLocationTime.
            doUTLocation(true);
            // Results on an unknown floor or outside the floor's bounding box are dropped entirely
            // and are not even stored below.
            if (!isFloorValid(locatingResult) ||
                    !isPointValid(locatingResult)) {
                return;
            }
            // Stored even while locating is off, so the latest valid position is always kept.
            mLastLocatingResult = locatingResult;
            if (!mIsIndoorLocating) {
                return;
            }
            if (!mLocated) {
                // 首次定位成功
                if (mIndoorOverLayerLocating != null) {
                    mIndoorOverLayerLocating.setResult(locatingResult);
                }
                // refreshOverlayers redraws only if the located floor is the one on screen.
                refreshOverlayers(locatingResult.z);
                mLocated = true;
                dismissProgressDialog();
            }
            mLocPoint[0] = locatingResult.x;
            mLocPoint[1] = locatingResult.y;
            mLocatedFloor = locatingResult.z;
            mOrientation = locatingResult.a;
            mAccuracy = locatingResult.r;
            if (mIndoorOverLayerLocating != null) {
                mIndoorOverLayerLocating.setResult(locatingResult);
            }

            // Passes the displayed floor, which can differ from locatingResult.z when the user is
            // looking at another floor.
            afterLocated(locatingResult, mCurrentFloor);
        }
    };

    /**
     * Sends the elapsed time since startLocation once per start: started at 1000 ms and answered
     * at 3500 ms gives timeConsuming 2500, and later calls find -1 and send nothing; only the
     * three listed subclasses report.
     */
    private synchronized void doUTLocation(boolean isSuccess) {
        if (startLocationTime > 0) {
            long timeConsuming = (System.currentTimeMillis() - startLocationTime);
            startLocationTime = -1;
            if (this instanceof IndoorMapOnlyActivity
                    || this instanceof IndoorMapAndShopActivity ||
                    this instanceof IndoorParkActivity) {
                Properties p = new Properties();
                p.put("gaodeMallId", "" + mPoiId);
                p.put("timeConsuming", "" + timeConsuming);
                p.put("is_success", isSuccess ? "1" : "0"); // 0 失败 1 成功
                p.put("relocateType", "" + 1 + ""); //1 定位
                sendUserTrack("Relocate", p);
            }
        }
    }

    /**
     * Needs the view's building loaded; the floor rectangle is divided by 1,000,000 and added to
     * the building's mLon and mLat, so with mLon 120.0 and xmin 2000 the left edge becomes
     * 120.002.
     */
    private boolean isPointValid(LocatingResult locatingResult) {
        // 确定定位点在楼层内：定位点在楼层的bbox内
        if (mIndoorView == null || mIndoorView.getIndoorBuilding() == null) {
            return false;
        }
        // Building and floor come from the data manager, not the view; the view check above only
        // confirms a building is loaded.
        IndoorBuilding indoorBuilding = mIndoorDataManager.getCurrentBuilding();
        IndoorFloor indoorFloor = mIndoorDataManager.getFloor(locatingResult.z);
        if (indoorBuilding == null || indoorFloor == null) {
            return false;
        }
        Rect2dFloat rect = getFloorRect(indoorFloor);
        rect.xmin /= 1000000f;
        rect.xmax /= 1000000f;
        rect.ymin /= 1000000f;
        rect.ymax /= 1000000f;
        Rect2dDouble relRect = new Rect2dDouble(indoorBuilding.mLon + rect.xmin, indoorBuilding.mLat + rect.ymin,
                indoorBuilding.mLon + rect.xmax, indoorBuilding.mLat + rect.ymax);
        // The bounds are inclusive, so a point exactly on an edge counts as inside.
        return !(relRect.xmin > locatingResult.x || relRect.xmax < locatingResult.x
                || relRect.ymin > locatingResult.y || relRect.ymax < locatingResult.y);
    }

    /**
     * Integer compared with an int unboxes, so this is a value match; an empty floor list rejects
     * every result.
     */
    private boolean isFloorValid(LocatingResult locatingResult) {
        List<Integer> allFloors = mIndoorDataManager.getAllFloorIds();
        for (Integer floor: allFloors) {
            if (floor == locatingResult.z) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bounding box over every point of every ring; it seeds from the first point of the first
     * ring, so mGeometryList and each ring must be non-empty or get(0) throws. Points (2,5),
     * (-1,7), (4,3) give xmin -1, xmax 4, ymin 3, ymax 7.
     */
    public Rect2dFloat getFloorRect(IndoorFloor indoorFloor) {
        Rect2dFloat rect2dFloat = new Rect2dFloat();
        float xmin, ymin, xmax, ymax;
        xmin = xmax = indoorFloor.mGeometryList.get(0).get(0).x;
        ymin = ymax = indoorFloor.mGeometryList.get(0).get(0).y;

        int num = indoorFloor.mGeometryList.size();
        int pts_size;
        float x;
        float y;
        for (int i = 0; i < num; i++) {
            pts_size = indoorFloor.mGeometryList.get(i).size();
            x = indoorFloor.mGeometryList.get(i).get(0).x;
            y = indoorFloor.mGeometryList.get(i).get(0).y;

            if (x < xmin) {
                xmin = x;
            }
            if (x > xmax) {
                xmax = x;
            }
            if (y < ymin) {
                ymin = y;
            }
            if (y > ymax) {
                ymax = y;
            }
            // Scans all points of ring i, widening the box on each axis independently.
            for (int j = 0; j < pts_size; j++) {
                x = indoorFloor.mGeometryList.get(i).get(j).x;
                y = indoorFloor.mGeometryList.get(i).get(j).y;
                if (x < xmin) {
                    xmin = x;
                }
                if (x > xmax) {
                    xmax = x;
                }
                if (y < ymin) {
                    ymin = y;
                }
                if (y > ymax) {
                    ymax = y;
                }
            }
        }

        rect2dFloat.xmin = xmin;
        rect2dFloat.ymin = ymin;
        rect2dFloat.xmax = xmax;
        rect2dFloat.ymax = ymax;
        return rect2dFloat;
    }


    /**
     * 子类可以重新覆写, 返回定位结果后
     */
    protected void afterLocated(LocatingResult locatingResult, int currentFloor) {
    }

    /**
     * 室内地图定位失败提示
     */
    protected void onBuildingLocateFailed() {
        // Default failure feedback is a toast; subclasses may override this hook.
        ViewUtil.showToast(getString(
                R.string.park_locate_failed));
    }

    protected void showLocatingProgressDialog() {
        // isDestroyed exists only from API 17, so older versions skip the check and always show
        // the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }
        showProgressDialog("正在定位中");
    }

    /**
     * 开启定位的公用逻辑
     */
    @Override
    public void startLocation() {
        // Calls made while already locating are ignored, so a repeated start cannot register the
        // client twice.
        if (!mIsIndoorLocating) {
            // A failed check returns before any state changes, so mLocated and the timing stay
            // untouched.
            if (!switchCheck()) {
                return;
            }
            mLocated = false;
            if (mLocatingMode != LocatingMode.NORMAL) {
                showLocatingProgressDialog();
            }
            // Start of the locate timing read by doUTLocation.
            startLocationTime = System.currentTimeMillis();
            setLocatingState(true);
            // Registration comes after the flag is set, so the earliest results are not discarded
            // by the mIsIndoorLocating check in Locating.
            LocationPool.getInstance().registerClient(mLocationClient, mPoiId);
        }
    }

    /**
     * 停止定位的公用逻辑
     */
    @Override
    public void stopLocation() {
        MJLogUtil.logD(TAG, getString(R.string.indoor_stop_location));
        // The dialog is dismissed even when no session is running, which also covers a dialog
        // shown without a started session.
        dismissProgressDialog();
        if (mIsIndoorLocating) {
            setLocatingState(false);
            LocationPool.getInstance().unregisterClient(mLocationClient);
        }
    }



    /**
     * 子类可以覆写
     */
    protected void onSetLocatingState(boolean isLocating) {

    }

    /**
     * Must run after mIndoorView is set, because addOverlayer immediately redraws through the
     * view.
     */
    protected void initBaseOverlayer(MiaoIndoorMapView indoorMapView) {
        mIndoorOverLayerLocating = new IndoorOverLayerLocating(this, indoorMapView);
        addOverlayer(mIndoorOverLayerLocating);
    }

    /**
     * Single place that changes the flag, so the subclass hook sees every transition.
     */
    private void setLocatingState(boolean isLocating) {
        mIsIndoorLocating = isLocating;
        onSetLocatingState(isLocating);
    }

    /**
     * Registry of all overlays on any floor; contains uses equals, so adding the same overlay
     * twice keeps one entry.
     */
    private List<IndoorOverLayerBase> mOverLayers = new ArrayList<IndoorOverLayerBase>();

    @Override
    public void addOverlayer(IndoorOverLayerBase overlayer) {
        if (!mOverLayers.contains(overlayer)) {
            mOverLayers.add(overlayer);
        }
        // Redraws the current floor whether or not the overlay was new.
        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void removeOverlayer(IndoorOverLayerBase overlayer) {
        mOverLayers.remove(overlayer);
        mIndoorView.removeOverLayerImp(overlayer, false);
        refreshOverlayers(mCurrentFloor);
    }

    @Override
    public void refreshOverlayers(int onFloor) {
        if (mCurrentFloor == onFloor) {
            dismissOverLayers();
            showOverLayers(onFloor, false);
            mIndoorView.refreshIndoorMap();
        }
    }

    @Override
    public void switchFloor(final int floorId, boolean stopLocation) {
        // Floor switching waits for the indoor data to be marked loaded.
        if (!mIndoorDataLoaded) {
            return;
        }
        // mFloorInitial forces the first switch even to the same id; later repeats of the current
        // floor are ignored.
        if (mCurrentFloor != floorId || !mFloorInitial) {
            // 切换楼层前检测是否需要停止定位
            if (stopLocation && mIsIndoorLocating) {
                stopLocation();
            }
            // Timing start consumed when the view calls switchFloorEnd.
            switchFloorStartTime = System.currentTimeMillis();
            mIndoorView.switchFloor(floorId);
            mIndoorMapScale.afterSwitchFloor(this, floorId);
            // Updated before refreshOverlayers, whose equality check would otherwise skip the new
            // floor.
            mCurrentFloor = floorId;
            mFloorInitial = true;
            refreshOverlayers(floorId);
        }
    }

    /**
     * @return true 可以定位
     */
    protected boolean switchCheck() {
        // Lazily creates and initialises the helper bound to this mall id.
        if (mSwitchUtil == null) {
            mSwitchUtil = new SwitchUtil(this, mPoiId);
            mSwitchUtil.initial(this);
        }
        boolean result = mSwitchUtil.switchCheck();
        return result;
    }

    /**
     * Releases the helper and clears the field so switchCheck rebuilds it next time.
     */
    protected void stopSwitchCheck() {
        if (mSwitchUtil != null) {
            mSwitchUtil.unInitial(this);
            mSwitchUtil = null;
        }
    }

    private void dismissOverLayers() {
        mIndoorView.removeAllOverLayer();
    }

    /**
     * Adds overlays level by level from 0 to 5, so lower levels are added first; hidden overlays,
     * overlays on other floors and levels outside 0 to 5 are skipped.
     */
    protected void showOverLayers(final int showFloor, boolean needAnimation) {
        // 按照level依次显示
        for (int i=0; i < 6; i++) {
            for (IndoorOverLayerBase overLayer : mOverLayers) {
                if (overLayer.isIsShowing() &&
                        overLayer.getOnWhichFloor() == showFloor &&
                        overLayer.getLevel() == i) {
                    mIndoorView.addOverLayerImp(overLayer, needAnimation);
                }
            }
        }
    }

    /**
     * Needs mIndoorView and mIndoorDataManager already set, since the scale helper and the
     * screenshot helper are bound to them here.
     */
    protected void initIndoorView() {
        mIndoorMapScale = new IndoorMapScale();
        mIndoorMapScale.initial(mIndoorView, mIndoorDataManager);
        mIndoorScreenShot = new IndoorScreenShot(mIndoorView);
    }

    /**
     * Toggles locating; the mode is stored even when the call stops an active session, and the
     * start path runs switchCheck here and again inside startLocation.
     */
    protected void doLocationLogic(LocatingMode mode) {
        mLocatingMode = mode;
        if (!mIsIndoorLocating) {
            if (switchCheck()) {
                startLocation();
            }
        } else {
            stopLocation();
        }
    }

    /**
     * Exceptions while reading the extras are printed and ignored; the data manager and loading
     * dialog are created only if at least one id is present, otherwise they stay null.
     */
    protected void earlyOnCreate() {
        Intent intent = getIntent();
        try {
            mPoiId = intent.getStringExtra(INDOOR_GAODE_MALL_ID);
            mMallId = intent.getLongExtra(INDOOR_ALI_MALL_ID, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(mPoiId) || mMallId > 0) {
            mIndoorDataManager = IndoorDataManagerEx.CreateDataManager(mPoiId, mMallId);
            mLoadingDialog = new ProgressDialog(this);
        }
    }

    /**
     * 设置最近的商铺名字
     */
    public void setNearestShopName() {
        if (mFeedbackMenu == null) {
            return;
        }
        String nearestShopName = "";
        float[] centerPoint = new float[]{UIUtils.getScreenWidth(IndoorBaseActivity.this) / 2.0F,
                UIUtils.getScreenHeight(IndoorBaseActivity.this) / 2.0F};
        double[] ptInf = mIndoorView.convertScreenPtToLonlat(centerPoint);
        String floor = mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor) + "层";
        List<IndoorObject> list = mIndoorDataManager.objectAt(new Point2dFloat(ptInf[0], ptInf[1]), mPoiId, mCurrentFloor, INDOOR_PUBLIC_BOUND, "");
        if (list != null && list.size() != 0) {
            nearestShopName = list.get(0).mStrNameZn;
        }
        if (TextUtils.isEmpty(nearestShopName)) {
            nearestShopName = "未知区域";
        }
        mFeedbackMenu.setPoint(floor, nearestShopName, ptInf);
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSingleClickTap(MotionEvent event) {
    }

    /**
     * The view reports the end of a switch; the elapsed time is reported from here.
     */
    @Override
    public void switchFloorEnd(int currentFloorId) {
        doUTSwitchFloor(currentFloorId);
    }

    /**
     * Marks the object as clicked, then zooms to fit its minimum bound rect, capped by the floor's
     * best scale: objScale 5 with a best scale of 3 gives 3. A zero-size rect or no rect leaves
     * the scale unchanged.
     */
    protected void setScale(IndoorObject entity, int windowWidth, int windowHeight) {
        if (entity == null) {
            return;
        }

        TIndoorObject tIndoorObject = mIndoorView.getClickObject(entity);
        mIndoorView.setClickedPoiObj(tIndoorObject);
        // find best scale
        Float bestMapScale = mIndoorMapScale.getBestScale(mCurrentFloor); // 获得最大缩放比例
        if (entity.mMinBoundRect != null && entity.mMinBoundRect.width() > 0
                && entity.mMinBoundRect.height() > 0) {
            float objScale = GaodeUtils.getScale(entity.mMinBoundRect.width(), entity.mMinBoundRect.height(),
                    windowWidth, windowHeight);
            float scale = objScale;
            if (bestMapScale != null && objScale > bestMapScale) {
                scale = bestMapScale;
            }
            mIndoorView.setMapScale(scale);
        }
    }

    /**
     * When the config value for INDOOR_OFFLINE equals "1", finishes the given activity, if any,
     * and returns true so callers stop their setup.
     */
    public static boolean indoorOffline(Activity activity) {

        // 离线降级
        boolean indoorOffline = "1".equals(OrangeConfigUtil.getConfig("INDOOR_OFFLINE", "1"));
        if (indoorOffline) {
            if (activity != null) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline mode ends onCreate before the wake lock and dialog listener are set up.
        if (IndoorBaseActivity.indoorOffline(this))return;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "indoor base view");
        setDialogCancelListener(this);

    }

    /**
     * Set in onPause; onResume restores it only after at least one pause has happened.
     */
    protected boolean mSavedLocationState;
    private boolean mHasSavedLoaction = false;

    @Override
    public void onResume() {
        super.onResume();
        // Restores the session state saved at pause, starting or stopping locating to match.
        if (mHasSavedLoaction) {
            if (mSavedLocationState) {
                startLocation();
            } else {
                stopLocation();
            }
        }
        mWakeLock.acquire();
        // 切后台保存定位状态
        // 切回前台恢复定位状态
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured before stopLocation clears the flag, so the state from before the pause is what
        // gets restored.
        mSavedLocationState = mIsIndoorLocating;
        mHasSavedLoaction = true;
        stopLocation();
        mWakeLock.release();
        // Drops the switch helper; switchCheck creates a new one after resume.
        stopSwitchCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the map view's native resources if a subclass created the view.
        if (mIndoorView != null) {
            mIndoorView.destroyIndoorResource();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The feedback menu consumes any key in two stages: the select-point layout returns to the
        // child menu first, then an open menu returns to its parent.
        if (mFeedbackMenu != null) {
            if (mFeedbackMenu.isSelectPointLayoutVisible()) {
                mFeedbackMenu.backToChildMenu();
                return true;
            }
            if (mFeedbackMenu.isShowing()) {
                mFeedbackMenu.showParentMenu();
                return true;
            }
        }
        // Back without auto-repeat finishes the activity before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Request code that onRequestPermissionsResult forwards to the feedback menu.
     */
    public static final int FEEDBACK_MENU_REQUEST_ACTIONNEEDCAMERAPERMISSION = 1000;

    /**
     * 弹出纠错菜单
     */
    protected void showFeedbackMenu() {
        // Route is checked before park, so a class matching both gets the route menu; any other
        // subclass gets the map menu.
        IndoorFeedbackMenu.MenuType menuType;
        if (this instanceof IndoorRouteNewActivity) {
            menuType = IndoorFeedbackMenu.MenuType.ROUTE;
        } else if (this instanceof IndoorParkActivity) {
            menuType = IndoorFeedbackMenu.MenuType.PARK;
        } else {
            menuType = IndoorFeedbackMenu.MenuType.MAP;
        }
        IndoorSelectPointLayout indoorSelectPointLayout = (IndoorSelectPointLayout) findViewById(R.id.indoor_select_point_layout);
        // The menu is built once and reused on later calls.
        if (mFeedbackMenu == null) {
            mFeedbackMenu = new IndoorFeedbackMenu(this, menuType, indoorSelectPointLayout);
        }

        if (mIndoorDataManager != null) {
            mFeedbackMenu.setBuildingAndFloorName(
                    mIndoorDataManager.getCurrentBuilding().mStrNameZn,
                    mIndoorDataManager.getFloorNonaByFloorId(mCurrentFloor));
        }
        // The screenshot is taken 300 ms after the menu opens, and its bitmap arrives later
        // through mHandler.
        mFeedbackMenu.show(true);
        // 地图截屏动作，延后300ms执行
        mIndoorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIndoorScreenShot.getIndoorMapShot(mIndoorView, mHandler);
            }
        }, 300);

    }

    /**
     * Receives the screenshot bitmap in msg.obj, compresses it as JPEG with a 100 * 1024 limit
     * into a fixed file in the app's files directory, overwriting the last one, and gives the path
     * to the feedback menu.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.obj != null) {
                mScreenShotBitmap = (Bitmap) msg.obj;
                String path = getFilesDir() + "/indoor_feedback_screen_shot.jpg";
                ImageUtils.compressBitmapToFile(mScreenShotBitmap,
                        Bitmap.CompressFormat.JPEG, 100 * 1024, path);
                mFeedbackMenu.setScreenShot(path);
            }
        }
    };

    /**
     * Reports only when a switch was timed and mPoiId is set: started at 2000 ms and ended at 2600
     * ms sends 600. A switch with no recorded start gives 0 and nothing is sent.
     */
    protected void doUTSwitchFloor(int currentFloor) {
        long timeConsuming = 0;
        if (switchFloorStartTime > 0) {
            timeConsuming = (System.currentTimeMillis() - switchFloorStartTime);
            switchFloorStartTime = -1;
        }
        if (!TextUtils.isEmpty(mPoiId)
                && timeConsuming > 0
                && (this instanceof IndoorMapOnlyActivity ||
                this instanceof IndoorMapAndShopActivity)) {
            Properties p = new Properties();
            p.put("gaodeMallId", "" + mPoiId);
            p.put("floorId", "" + currentFloor);
            p.put("timeConsuming", "" + timeConsuming);
            sendUserTrack("FloorSwitch", p);
        }
    }

    /**
     * The caller supplies the start time; a non-positive value sends nothing, and type is "1" on
     * success and "2" on failure.
     */
    protected void doUTLoadMap(long mallId, long loadMapStartTime, boolean isSuccess) {
        if (loadMapStartTime > 0) {
            long timeConsuming = (System.currentTimeMillis() - loadMapStartTime);
            String type = isSuccess ? "1" : "2";
            Properties p = new Properties();
            p.put("mallId", "" + mallId);
            p.put("timeConsuming", "" + timeConsuming);
            p.put("type", "" + type);
            sendUserTrack("MapLoading", p);
        }
    }

    /**
     * Single exit point for every tracking event in this class; subclasses can override it.
     */
    protected void sendUserTrack(String action, Properties p) {
        TBSUtil.ctrlClicked(this, action, p);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK tells the feedback menu to load its photo.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            mFeedbackMenu.setPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the feedback menu's camera permission request is forwarded, and only once the menu
        // exists.
        if (requestCode == FEEDBACK_MENU_REQUEST_ACTIONNEEDCAMERAPERMISSION) {
            if (mFeedbackMenu != null) {
                mFeedbackMenu.onRequestPermissionsResult(requestCode, grantResults);
            }
        }
    }
}
