/*
 * Records where the user's car is parked inside one mall, or reopens a record the server already
 * holds. onCreate starts an indoor map data load and a server query for the user's park record
 * together. If the reply holds a record for this mall, IndoorParkActivity opens with it.
 * Otherwise, once SwitchUtil's check passes, the activity registers with LocationPool and waits
 * for fixes. Two state fields, one for locating and one for map data, must both reach their done
 * values before a fix is matched to a parking space, which is then passed to IndoorParkActivity.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.AddParkLocusBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueryParkLocusResponseData;
import com.taobao.quatavio.business.QueryParkLocusBusiness;
import com.taobao.shoppingstreets.business.datatype.ParkRecordInfo;
import com.taobao.shoppingstreets.business.datatype.QueryParkLocusInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.tlog.ParkingLog;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.utils.SwitchUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.gaode.LocationPool;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class ParkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key; when it is true, fee service is turned off whatever the server reply says.
     */
    public static final String FORCE_NO_PARKFEE_SERVICE = "FORCE_NO_PARKFEE_SERVICE";
    private static final String TAG = ParkActivity.class.getSimpleName();
    /**
     * Locating states, held in mIndoorLocateState and read together with the data states below by
     * checkLocated.
     */
    private static final int INDOOR_LOCATING_INITIAL = 0;
    private static final int INDOOR_LOCATING = 1;
    private static final int INDOOR_LOCATED = 2;
    private static final int INDOOR_LOCATE_FAILED = 3;
    private static final int INDOOR_DATA_INITIAL = 0;
    private static final int INDOOR_DATA_LOADING = 1;
    private static final int INDOOR_DATA_LOADED = 2;
    private static final int INDOOR_DATA_LOAD_FAILED = 3;
    /**
     * Set only after a query reply without a matching record; onResume then reruns switchCheck
     * instead of querying again.
     */
    private boolean mHasParkInfoLoaded = false;
    private boolean mIsEnablePay = false;
    private boolean mIsNewVersion = false;
    private boolean mForceNoParkFeeService = false;
    private View mRecordCtrl;
    private TextView mParkComment;
    private LinearLayout mRecording;
    private View alphaCicle;
    private View cicle;
    private String mPoiId;
    private long mMallId;
    private float mOrientation;
    private float mAccuracy;
    private int mCurrentFloor;
    private IndoorDataManagerEx mIndoorDataManager;
    private AddParkLocusBusiness mAddParkLocusBusiness;
    private QueryParkLocusInfo mParkLocusInfo;
    private QueryParkLocusBusiness mQueryParkLocusBusiness;
    private Animation cicleAnim, alphaCicleAnim;
    SwitchUtil mSwitchUtil;
    /**
     * Gets its callbacks only between registerClient in parkRecord and unregisterClient in
     * stopLocating.
     */
    private LocationPool.LocationClient mLocationClient = new LocationPool.LocationClient() {
        @Override
        public void onBuildingLocated(boolean successful, String buildingId) {
            MJLogUtil.logD(TAG, "onBuildingLocated:" + successful);

            // The fix counts only if it is inside the very building this page was opened for; any
            // other building or a failed fix ends the page.
            boolean foundIndoor = successful && !TextUtils.isEmpty(buildingId) && buildingId.equals(ParkActivity.this.mPoiId);

            if (foundIndoor) {
                mIndoorLocateState = INDOOR_LOCATED;
                mIndoorDataState = INDOOR_DATA_LOADING;
                // Data is requested again for this building, and the state stays LOADING until the
                // callback's onEnd sets it to LOADED.
                mIndoorDataManager.requestIndoorData(ParkActivity.this, mPoiId);
            } else {//not inside this parking building
                ViewUtil.showToast(getString(R.string.park_no_park));
                stopLocating();
                stopAnim();
                finish();
                ParkingLog.log("ParkingNewMain，当前位置不在停车场内");
            }
        }

        @Override
        public void Locating(LocatingResult result) {
            // The fix is stored even when data is still loading, so a later fix can be checked
            // once the data arrives.
            setResult(result);
            IndoorObject parkingPlot = checkLocated();
            if (parkingPlot != null) {//locating success
                // Order matters: doSendRecorded fills mRecordInfo, createLocalLocusInfo copies it
                // into mParkLocusInfo, and openParkingMap reads mParkLocusInfo.poiId.
                doSendRecorded(parkingPlot);
                ParkActivity.this.createLocalLocusInfo(mRecordInfo);
                //添加log
                Properties properties = new Properties();
                properties.put("gaodeMallId", "" + mPoiId);
                properties.put("lng", result.x + "");
                properties.put("lat", result.y + "");
                properties.put("floorId", result.z + "");
                properties.put("parkId", parkingPlot.mStrSourceID + "");
                properties.put("parkName", parkingPlot.mStrNameZn + "");
                TBSUtil.commitEvent(ParkActivity.this, MiaojieStatistic.Event.CarLocateSuccess, properties);

                openParkingMap();
            } else if (mIndoorDataState != INDOOR_DATA_LOADING) {//no parking space found and no data pending
                ParkingLog.log("ParkingNewMain，当前位置不在停车场内");
                ViewUtil.showToast(getString(R.string.park_no_park));
                stopLocating();
                stopAnim();
                finish();
            }
        }
    };
    /**
     * Holds x and y of the latest fix; it is only valid once mHasLocPoint is true.
     */
    private double[] mLocPoint = new double[2];
    private boolean mHasLocPoint = false;
    private int mIndoorLocateState = INDOOR_LOCATING_INITIAL;
    private int mIndoorDataState = INDOOR_DATA_INITIAL;
    ParkRecordInfo mRecordInfo;
    /**
     * Receives the replies of QueryParkLocusBusiness, which is built with this handler.
     */
    private Handler mParkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed first for every message, including codes the switch
            // ignores.
            ParkActivity.this.dismissProgressDialog();

            switch (msg.what) {
                case 70006: {//query park locus succeeded
                    MtopTaobaoTaojieQueryParkLocusResponseData data = (MtopTaobaoTaojieQueryParkLocusResponseData) msg.obj;
                    handlerQueryParkTask(data);
                }
                break;
                case 39313://network error
                    toast(getString(R.string.no_net));
                    stopAnim();
                    finish();
                    break;
                case 70007://query park locus failed
                    ViewUtil.showToast(getString(R.string.indoor_park_query_failed));
                    stopAnim();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MJLogUtil.logD(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park);
        NavUrls.handleParkIntent(getIntent());

        Intent intent = getIntent();
        // Both ids are required; a missing string or a zero long id closes the page before any
        // view or data work starts.
        mPoiId = intent.getStringExtra("INDOOR_GAODE_MALL_ID");
        mMallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
        mForceNoParkFeeService = intent.getBooleanExtra(FORCE_NO_PARKFEE_SERVICE, false);
        if (TextUtils.isEmpty(mPoiId) || mMallId == 0) {
            MJLogUtil.logE(TAG, "error poiId or mallId");
            finish();
            return;
        }

        BaseTopBarBusiness topBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar,BaseTopBarBusiness.class, BaseTopBarStyle.class);
        topBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        topBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                TBSUtil.ctrlClicked(ParkActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBarBusiness.setTitle("停车找车");

        findViewById(R.id.locating_bg).setBackgroundDrawable(new BitmapDrawable(ImageUtils.getBitmapWithoutOOM(this, R.drawable.bg_locating)));
        mRecordCtrl = findViewById(R.id.activity_park_record);

        alphaCicle = findViewById(R.id.cicle_alpha);
        cicle = findViewById(R.id.cicle);

        mRecording = (LinearLayout) findViewById(R.id.activity_park_recording);

        // The manager is bound to both ids; its data is used later by checkLocated and
        // doSendRecorded.
        mIndoorDataManager = IndoorDataManagerEx.CreateDataManager(mPoiId, mMallId);
        mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {

            }

            @Override
            public void onEnd(int indoorstatus) {
                // LOADED is set whatever status value onEnd gets.
                mIndoorDataState = INDOOR_DATA_LOADED;
            }
        });
        // The map data load and the server query run at the same time; neither waits for the
        // other.
        mIndoorDataManager.requestIndoorData(this, mPoiId);
        startQueryParkTask();
    }

    /**
     * The two animations are loaded once and then reused on each restart.
     */
    public void startAnim() {
        if (alphaCicleAnim == null) {
            alphaCicleAnim = AnimationUtils.loadAnimation(this, R.anim.park_cicle_alpha);
        }
        if (cicleAnim == null) {
            cicleAnim = AnimationUtils.loadAnimation(this, R.anim.park_cicle);
        }

        alphaCicle.startAnimation(alphaCicleAnim);
        cicle.startAnimation(cicleAnim);
    }

    /**
     * Each animation is cancelled and then cleared from its view, so the rings stop at once.
     */
    public void stopAnim() {
        if (alphaCicleAnim != null) {
            alphaCicleAnim.cancel();
        }

        if (cicleAnim != null) {
            cicleAnim.cancel();
        }

        alphaCicle.clearAnimation();
        cicle.clearAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + mMallId);
        TBSUtil.updatePageProperties(this, properties);
        // Without BLE support the page closes each time it resumes.
        if (!NetworkUtil.isBLESupported(this)) {
            ViewUtil.showToast(getString(R.string.indoor_no_bluetooth));
            finish();
            return;
        }
        // onPause destroys the query and SwitchUtil, so here they are brought back: a finished
        // query moves straight on to the switch check, and a destroyed one is started again. Right
        // after onCreate the query object already exists, so no second query is sent.
        if (mHasParkInfoLoaded) {
            switchCheck();
        } else if (mQueryParkLocusBusiness == null) {
            startQueryParkTask();
        }
        // The animation is restarted only if a locate was in progress when the page paused.
        if (mIndoorLocateState == INDOOR_LOCATING) {
            startAnim();
        }
    }

    /**
     * Returns the parking space at the current fix, or null if data or locating is not ready or no
     * usable space is found. The object is returned only if data is LOADED, the state is LOCATED,
     * a fix exists, and the first listed space has a non-empty first geometry.
     */
    private IndoorObject checkLocated() {
        IndoorObject rt = null;
        if (mIndoorDataState == INDOOR_DATA_LOAD_FAILED || mIndoorLocateState == INDOOR_LOCATE_FAILED) {
            ParkingLog.log("ParkingNewMain，当前车所在位置定位失败");
            ViewUtil.showToast(getString(R.string.park_locate_failed));
        } else if (mIndoorDataState == INDOOR_DATA_LOADED && mIndoorLocateState == INDOOR_LOCATED) {
            if (!mHasLocPoint) {
                MJLogUtil.logD(TAG, "Don't has located data");
            } else {
                // Locating and animation stop as soon as both are ready and a fix exists, even
                // when no space then matches; Locating then sees state LOADED and closes the page.
                stopLocating();
                stopAnim();
                Point2dFloat point = new Point2dFloat(mLocPoint[0], mLocPoint[1]);
                // Only the first entry of the returned list is used.
                List<IndoorObject> objList = mIndoorDataManager.getIndoorParkingSpaceList(point, mPoiId, mCurrentFloor, 50);
                if (objList != null && !objList.isEmpty()) {
                    IndoorObject obj = objList.get(0);
                    if (!obj.mGeometryList.isEmpty() && !obj.mGeometryList.get(0).isEmpty()) {
                        rt = obj;
                    } else {
                        ParkingLog.log("ParkingNewMain，当前位置不在停车场内");
                        ViewUtil.showToast(getString(R.string.park_no_park));
                    }
                } else {
                    ParkingLog.log("ParkingNewMain，当前位置不在停车场内");
                    ViewUtil.showToast(getString(R.string.park_no_park));
                }
            }
        } else {
            MJLogUtil.logD(TAG, "Loading data or Locating");
        }
        return rt;
    }

    /**
     * Builds mRecordInfo from the space and the last fix; the location text is building name,
     * space address and space name, joined by single spaces.
     */
    private void doSendRecorded(IndoorObject obj) {
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        String location = building.mStrNameZn + " ";
        location += obj.mAddressInfo;
        location += " ";
        location += obj.mStrNameZn;
        mRecordInfo = new ParkRecordInfo();
        mRecordInfo.floorName = obj.mAddressInfo;
        mRecordInfo.location = location;
        Point2dFloat tmpPoint = obj.getGeoCenter();
        IndoorBuilding currentBuilding = mIndoorDataManager.getCurrentBuilding();
        // The space centre is an offset from the building origin, scaled down by one million; for
        // example, mLon 120.0 and x 1500 give 120.0015.
        double longitude2 = currentBuilding.mLon + tmpPoint.x / 1000000.0F;
        double latitude2 = currentBuilding.mLat + tmpPoint.y / 1000000.0F;
        mRecordInfo.longitude = longitude2;
        mRecordInfo.latitude = latitude2;
        mRecordInfo.positionFloor = mCurrentFloor;
        mRecordInfo.orientation = mOrientation;
        mRecordInfo.accuracy = mAccuracy;
        mRecordInfo.poiId = mPoiId;
        mRecordInfo.objStrId = obj.mStrSourceID;
    }

    /**
     * Hands the locally built locus info to IndoorParkActivity with PARK_HAS_RECORD false, then
     * closes this page.
     */
    private void openParkingMap() {
        Intent intent = new Intent(this, IndoorParkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARK_LOCUS_INFO", mParkLocusInfo);
        bundle.putString("INDOOR_GAODE_MALL_ID", mParkLocusInfo.poiId);
        bundle.putBoolean("PARK_HAS_RECORD", false);
        bundle.putLong("INDOOR_ALI_MALL_ID", mMallId);
        bundle.putBoolean("PARK_HAS_FEE_SERVICE", mIsEnablePay);
        bundle.putBoolean("PARK_NEW_VERSION", mIsNewVersion);
        intent.putExtras(bundle);
        startActivity(intent);
        this.finish();
    }

    private void stopLocating() {
        LocationPool.getInstance().unregisterClient(mLocationClient);
    }

    /**
     * Overloads Activity.setResult with a LocatingResult argument. A null result leaves the last
     * fix as it was.
     */
    public void setResult(LocatingResult result) {
        if (result == null) {
            return;
        }

        mHasLocPoint = true;
        mLocPoint[0] = result.x;
        mLocPoint[1] = result.y;
        mCurrentFloor = result.z;
        mOrientation = result.a;
        mAccuracy = result.r;
    }

    /**
     * Marks locating as started before registering, so onResume can tell that the animation should
     * run.
     */
    private void parkRecord() {
        mIndoorLocateState = INDOOR_LOCATING;

        startAnim();

        LocationPool.getInstance().registerClient(mLocationClient, mPoiId);
    }

    /**
     * SwitchUtil is created and initialised once per resume cycle; locating starts only when its
     * check returns true.
     */
    private void switchCheck() {
        if (mSwitchUtil == null) {
            mSwitchUtil = new SwitchUtil(this, mPoiId);
            mSwitchUtil.initial(this);
        }
        if (mSwitchUtil.switchCheck()) {
            parkRecord();
        }
    }

    /**
     * Releases SwitchUtil and nulls it, so the next switchCheck builds a new one.
     */
    private void stopSwitchCheck() {
        if (mSwitchUtil != null) {
            mSwitchUtil.unInitial(this);
            mSwitchUtil = null;
        }
    }

    /**
     * Everything tied to the foreground stops here: animation, location updates, the pending query
     * and SwitchUtil.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAnim();
        stopLocating();
        if (mQueryParkLocusBusiness != null) {
            mQueryParkLocusBusiness.destroy();
            mQueryParkLocusBusiness = null;
        }
        stopSwitchCheck();
    }

    /**
     * The query may already be null after onPause; both objects are checked before destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAddParkLocusBusiness != null) {
            mAddParkLocusBusiness.destroy();
            mAddParkLocusBusiness = null;
        }
        if (mQueryParkLocusBusiness != null) {
            mQueryParkLocusBusiness.destroy();
            mQueryParkLocusBusiness = null;
        }
    }

    /**
     * Copies the freshly recorded position into mParkLocusInfo, replacing any server record for
     * another mall, so openParkingMap sends this one.
     */
    private void createLocalLocusInfo(ParkRecordInfo recordInfo) {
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
     * Any earlier query is destroyed first, so only one query at a time posts to mParkHandler.
     */
    private void startQueryParkTask() {
        if (mQueryParkLocusBusiness != null) {
            mQueryParkLocusBusiness.destroy();
            mQueryParkLocusBusiness = null;
        }
        mQueryParkLocusBusiness = new QueryParkLocusBusiness(mParkHandler, this);
        long userId = PersonalModel.getInstance().getCurrentUserId();
        mQueryParkLocusBusiness.query(mMallId, userId);
    }

    private void handlerQueryParkTask(MtopTaobaoTaojieQueryParkLocusResponseData data) {
        boolean hasRecord = false;
        // The intent flag overrides the server's enablePay value.
        if (mForceNoParkFeeService) {
            mIsEnablePay = false;
        } else {
            mIsEnablePay = data.enablePay;
        }
        mIsNewVersion = data.newParkingByIsv;
        // Only the first record in the reply is looked at.
        if (data.data == null || data.data.size() == 0) {
            mParkLocusInfo = null;
        } else {
            mParkLocusInfo = data.data.get(0);
            // It counts as a record for this page only if both the mall id and the map POI id
            // match those from the intent.
            hasRecord = mParkLocusInfo.mallId == mMallId && mParkLocusInfo.poiId.equals(mPoiId);
        }

        if (hasRecord) {//已经存在该商场的记录
            Bundle bundle = new Bundle();
            bundle.putSerializable("PARK_LOCUS_INFO", mParkLocusInfo);
            bundle.putString("INDOOR_GAODE_MALL_ID", mPoiId);
            bundle.putLong("INDOOR_ALI_MALL_ID", mMallId);
            bundle.putBoolean("PARK_HAS_RECORD", true);
            bundle.putBoolean("PARK_HAS_FEE_SERVICE", mIsEnablePay);
            bundle.putBoolean("PARK_NEW_VERSION", mIsNewVersion);
            startActivity(IndoorParkActivity.class, bundle, false);
            finish();
        } else {
            // With no matching record the user is located afresh; the flag is set so onResume goes
            // on to the switch check instead of querying again.
            switchCheck();
            mHasParkInfoLoaded = true;
        }
    }
}
