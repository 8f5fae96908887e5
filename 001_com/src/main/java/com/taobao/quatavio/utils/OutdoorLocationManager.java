/*
 * Runs device positioning in two stages, an indoor attempt through LocationPool that is gated on
 * Bluetooth status and then an AMap outdoor fix, and stores the result for the rest of the app.
 * startLocating enters the combined run. Indoor failure, success or timeout each pass through
 * doStopIndoorLocatingLogic, which calls startOutdoorLocating while the combined flag is set.
 * Outdoor fixes arrive on the AMap listener, move to the main-thread handler, are saved by
 * saveCommonData and passed to the registered callbacks. The client is torn down once no callback
 * remains. Both timeouts are runnables on the same main-looper handler, and the state flags are
 * plain fields shared by all these paths.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse.MallBean;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.event.LocateChangeEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.UserPositionManager;
import com.taobao.quatavio.utils.gaode.LocatingResult;
import com.taobao.quatavio.utils.gaode.LocationPool;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class OutdoorLocationManager {
    private final static String TAG = "OutdoorLocationManager";
    private AMapLocationClient outLocationClient;
    private AMapLocationClientOption outLocationOption;
    private List<OutdoorLocatedCallback> mOutdoorCallBacks;
    /**
     * Used both as the AMap HTTP timeout and as the delay of the outdoor timeout runnable, so an
     * outdoor run that gets no fix within 10 s is ended.
     */
    private final int OUTDOOR_LOCATING_OVERTIME = 10000;// 10 s 室外定位超时
    private static final long INDOOR_LOCATING_OVERTIME = 15100;// 15.1s 蓝牙
    private static final long MIN_INDOOR_LOCATE_INTERVAL = 60 * 1000;// 室内定位的最小间隔：1分钟
    /**
     * Static and starting at 0, so the first indoor attempt in the process passes the interval
     * check. It is set when an attempt is registered, not when it succeeds. Example: an attempt at
     * 0 s makes any call before 60 s return at once, so a call at 30 s gives 30000 < 60000 and is
     * rejected.
     */
    private static long mLastIndoorLocateTime;// 上次室内定位的时间
    private boolean mIndoorLocating = false;// 是否正在室内定位
    private boolean mOutdoorLocating = false;// 是否正在室外定位
    /**
     * Set only by a valid indoor position. saveCommonData reads it so that an outdoor fix taken
     * later in the same combined run does not overwrite the stored latitude and longitude.
     */
    private boolean mIndoorLocated = false;// 是否室内定位成功
    private boolean mIndoorAndOutdoorLocating = false;// 是否正在室内外定位
    /**
     * Last outdoor fix, handed straight to callbacks that join while outdoor locating is already
     * running. It stays null until the first fix and is not cleared when locating stops.
     */
    private AMapLocation mAMapLocation;// 室外定位的Location对象

    /**
     * Replaced on every save that has a city, and set to null when no mall lies within range.
     */
    private MallBean nearByMall;//检查附近的商场，并缓存
    
    private Context mContext = null;
    /**
     * Read by saveCommonData to decide whether to post LocateChangeEvent. It is changed only
     * through isSendEvent and stays in force for all later saves.
     */
    private boolean isSendEvent = true;
    /**
     * Bound to the main looper, so both timeout runnables and callback delivery run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Outdoor timeout: destroys the client and drops every pending callback without calling it,
     * then reports a failure.
     */
    private final Runnable mOutdoorLocateRunnable = new Runnable() {
        @Override
        public void run() {
            doStopOutdoorLocation();
            AppLocationPerformanceUtils.getInstance().reportLocationTimeFaile();
        }
    };
    /**
     * Indoor timeout: unregisters from LocationPool and, while the combined run is still active,
     * falls back to outdoor locating before reporting a failure.
     */
    private final Runnable mIndoorLocateRunnable = new Runnable() {
        @Override
        public void run() {
            // 停止室内定位
            doStopIndoorLocatingLogic();
            AppLocationPerformanceUtils.getInstance().reportLocationTimeFaile();
        }
    };

    private static OutdoorLocationManager mInstance;

    /**
     * Lazily creates the shared instance on first call. The constructor is public, so separate
     * instances with their own state can also exist.
     */
    public static OutdoorLocationManager getInstance() {
        if (mInstance == null) {
            mInstance = new OutdoorLocationManager();
        }
        return mInstance;
    }

    public OutdoorLocationManager() {
        mOutdoorCallBacks = new ArrayList<OutdoorLocatedCallback>();
    }

    /**
     * Must run before the first outdoor start, because the AMap client is built from the stored
     * application context.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 启动室内外定位逻辑，优先进行室内定位，如果失败，再启动室外定位
     */
    public void startLocating() {
        // Only one combined run at a time. The flag is cleared when outdoor locating stops, or
        // when the app is not in the foreground, indoor locating is throttled or Bluetooth status
        // is not 1.
        if (mIndoorAndOutdoorLocating) {
            return;
        }
        mIndoorAndOutdoorLocating = true;
        startIndoorLocating();
    }

    public MallBean getNearByMall(){
        return nearByMall;
    }
    /**
     * 启动室外定位逻辑，直接进行室外定位
     */
    public void startOutdoorLocating(OutdoorLocatedCallback callback) {
        // Not a sound-wave start, so a call made while an outdoor run is active gets the cached
        // fix instead of restarting the client.
        startOutdoorLocating(false, callback);
    }

    /**
     * Shared by indoor and outdoor starts, so reported durations are measured from whichever stage
     * started most recently.
     */
    private long startLocationTime = 0;

    /**
     * 启动音波只用室外定位逻辑，直接进行音波只用室外定位
     */
    public void startOutdoorLocating(boolean isSoundWaveUse, OutdoorLocatedCallback callback) {
        MJLogUtil.logD(TAG, "startOutdoorLocating...");
        // Outside the foreground nothing happens: the callback is neither registered nor called.
        if (!AppForgroundObserver.checkCopyOrLocationIsForeground()) {
            return;
        }
        // A null callback, or one that is already registered, makes the one-shot default callback
        // join instead. This keeps the list non-empty, so the run stops after the first fix.
        if (callback != null && !mOutdoorCallBacks.contains(callback)) {
            this.mOutdoorCallBacks.add(callback);
        } else {
            if (!mOutdoorCallBacks.contains(mDefaultOutdoorLocatedCallback)) {
                mOutdoorCallBacks.add(mDefaultOutdoorLocatedCallback);
            }
        }
        // While a run is active, the new caller gets the cached fix at once. That fix may be null
        // before the first fix arrives, and saveCommonData then clears the stored position. A
        // one-shot callback is removed again; a repeating one stays for later fixes. A sound-wave
        // start skips this branch and calls startLocation again on the running client.
        if (mOutdoorLocating && !isSoundWaveUse) {
            if (callback != null) {
                saveCommonData(mAMapLocation);
                callback.afterLocated(mAMapLocation);
                if (!callback.isNeedCallMoreTimes()) {
                    mOutdoorCallBacks.remove(callback);
                }
            }
            return;
        }
        mOutdoorLocating = true;
        // Built once per run and destroyed by doStopOutdoorLocation, so these options apply to
        // every fix until the run ends.
        if (outLocationClient == null) {
            outLocationClient = new AMapLocationClient(mContext);
            outLocationOption = new AMapLocationClientOption();
            outLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            outLocationOption.setHttpTimeOut(OUTDOOR_LOCATING_OVERTIME);
            outLocationOption.setNeedAddress(true);
            outLocationClient.setLocationOption(outLocationOption);
            outLocationClient.setLocationListener(outLocationListener);
        }
        // The client is read again on the pool thread. If a stop ran in between, it is null,
        // nothing starts and no timeout is posted.
        AliThreadPool.runNow(() -> {
            AMapLocationClient client = outLocationClient;
            if (client == null) {
                return;
            }
            startLocationTime = System.currentTimeMillis();
            client.startLocation();
            // 发送室外定位超时的runnable
            mHandler.postDelayed(mOutdoorLocateRunnable, OUTDOOR_LOCATING_OVERTIME);
        });
    }
    
    /**
     * A no-op and one-shot: it receives the first fix and is removed, which lets the client shut
     * down when no other callback is waiting.
     */
    private final OutdoorLocatedCallback mDefaultOutdoorLocatedCallback = new OutdoorLocatedCallback(){

        @Override
        public boolean isNeedCallMoreTimes() {
            return false;
        }

        @Override
        public void afterLocated(final AMapLocation location) {
            
        }
        
    };

    /**
     * 移除回调，若所有回调都移除则关闭室外定位
     */
    public void stopOutdoorLocation(OutdoorLocatedCallback callback) {
        if (mOutdoorCallBacks.contains(callback)) {
            mOutdoorCallBacks.remove(callback);
        }
        // The client keeps running while any other callback remains. Removing the last one stops
        // it and also resets the combined-run flag.
        if (mOutdoorCallBacks == null || mOutdoorCallBacks.size() == 0) {
            doStopOutdoorLocation();
        }
        MJLogUtil.logD(TAG, "stopOutdoorLocation...");
    }

    private void doStopOutdoorLocation() {
        // Single teardown path for outdoor runs. Destroying the client makes the next start build
        // a new one, and resetting both flags lets startLocating begin again.
        mHandler.removeCallbacks(mOutdoorLocateRunnable);
        if (null != outLocationClient) {
            outLocationClient.stopLocation();
            outLocationClient.onDestroy();
            outLocationClient = null;
            outLocationOption = null;
        }
        mOutdoorCallBacks.clear();
        mOutdoorLocating = false;
        mIndoorAndOutdoorLocating = false;
        MJLogUtil.logD(TAG, "doStopOutdoorLocation...");
    }

    /**
     * Callbacks whose isNeedCallMoreTimes returns false are removed after their first delivery.
     * Those returning true get each fix until stopOutdoorLocation removes them or the run ends.
     */
    public interface OutdoorLocatedCallback {
        void afterLocated(AMapLocation location);

        boolean isNeedCallMoreTimes();
    }

    /**
     * 启动室内定位逻辑
     */
    private void startIndoorLocating() {
        // Every early exit except the already-running one clears the combined flag, so a later
        // startLocating can begin again.
        if (!AppForgroundObserver.checkCopyOrLocationIsForeground()) {
            mIndoorAndOutdoorLocating = false;
            return;
        }
        // 若正在定位的逻辑不做处理
        if (mIndoorLocating) {
            MJLogUtil.logD(TAG, "The indoor is locating, return");
            return;
        }
        // 若上次定位的时间间隔小于最小的时间间隔，则不进行处理并停止室内外定位
        if ((System.currentTimeMillis() - mLastIndoorLocateTime) < MIN_INDOOR_LOCATE_INTERVAL) {
            MJLogUtil.logD(TAG, "Is in last locating interval, return");
            mIndoorAndOutdoorLocating = false;
            return;
        }
        // Reset before the Bluetooth check, so saveCommonData does not act on a success from an
        // earlier run.
        mIndoorLocated = false;
        // With a Bluetooth status other than 1, the failure callback runs first. It still sees the
        // combined flag set and starts outdoor locating, and only afterwards is the flag cleared.
        // mLastIndoorLocateTime is not updated on this path, so the interval check does not block
        // the next try.
        if (NetworkUtil.getBleStatus() != 1) {
            MJLogUtil.logD(TAG, "The BLE is disable, return");
            mLocationClient.onBuildingLocated(false, "");
            mIndoorAndOutdoorLocating = false;
            return;
        }
        mIndoorLocating = true;
        mLastIndoorLocateTime = System.currentTimeMillis();
        // 开始室内定位
        MJLogUtil.logD(TAG, "BackgroundLocation registerClient");
        // Without a LocationPool instance nothing registers, and only the timeout posted below
        // ends this indoor attempt.
        if (LocationPool.getInstance() != null) {
            startLocationTime = System.currentTimeMillis();
            LocationPool.getInstance().registerClient(mLocationClient, "");
        }
        // 发送室内定位超时的runnable
        mHandler.postDelayed(mIndoorLocateRunnable, INDOOR_LOCATING_OVERTIME);
    }

    /**
     * 注销室内定位注册，结束室内定位 
     */
    private void stopIndoorLocating() {
        if (LocationPool.getInstance() != null) {
            LocationPool.getInstance().unregisterClient(mLocationClient);
        }
        // Clearing this flag is what lets the next startIndoorLocating pass its running check.
        mIndoorLocating = false;
        MJLogUtil.logD(TAG, "stopIndoorLocating...");
    }

    /**
     * 停止室内定位逻辑，停止室内定位，并在定位失败的情况下启动室外定位
     */
    private void doStopIndoorLocatingLogic() {
        stopIndoorLocating();
        // Timeout, failure and a valid position all come through here. Outdoor locating follows
        // only inside a combined run, so an indoor success still leads to an outdoor fix, whose
        // coordinates saveCommonData then does not store.
        if (mIndoorAndOutdoorLocating) {
            startOutdoorLocating(null);
        }
    }

    /**
     * 室内定位的回调
     */
    private LocationPool.LocationClient mLocationClient = new LocationPool.LocationClient() {

        @Override
        public void onBuildingLocated(boolean isSuccess, String mallPoiId) {
            // 室内定位失败，停止定位并启动室外定位
            if (!isSuccess || TextUtils.isEmpty(mallPoiId)) {
                mHandler.removeCallbacks(mIndoorLocateRunnable);// 取消室内超时runnable
                doStopIndoorLocatingLogic();
            }
            // The event and the elapsed time are reported on every call, success or failure,
            // including the forced failure from the Bluetooth check.
            Properties properties = new Properties();
            properties.put("mallPoiId", TextUtils.isEmpty(mallPoiId) ? "null" : "" + mallPoiId);
            properties.put("isLbsAvailable", (NetworkUtil.getBleStatus() == 1) + "");
            TBSUtil.commitEvent(null, MiaojieStatistic.Event.background_to_foreground, properties);

            AppLocationPerformanceUtils.getInstance().reportLocationTime(System.currentTimeMillis() - startLocationTime);
        }

        @Override
        public void Locating(LocatingResult locatingResult) {
            // Positions with x or y of 1 or less count as no position and leave the timeout
            // running. The first pair above 1 on both axes marks indoor success and ends the
            // indoor stage.
            if (locatingResult == null || locatingResult.x <= 1 || locatingResult.y <= 1) {
                return;
            }
            mIndoorLocated = true;
            mHandler.removeCallbacks(mIndoorLocateRunnable);// 取消室内超时runnable
            doStopIndoorLocatingLogic();
        }
    };

    private AMapLocationListener outLocationListener = new AMapLocationListener() {
        public void onLocationChanged(final AMapLocation location) {
            // 取消室外超时的runnable
            mHandler.removeCallbacks(mOutdoorLocateRunnable);
            // The timeout is cancelled on the listener's thread; the rest is posted to the main
            // handler, so callbacks run on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAMapLocation = location;
                    saveCommonData(location);

                    // Iterates over a copy because one-shot callbacks are removed from the live
                    // list inside the loop.
                    List<OutdoorLocatedCallback> tempCallbacks = new ArrayList<OutdoorLocatedCallback>(mOutdoorCallBacks);
                    for (OutdoorLocatedCallback callback : tempCallbacks) {
                        callback.afterLocated(location);
                        if (!callback.isNeedCallMoreTimes()) {
                            mOutdoorCallBacks.remove(callback);
                        }
                    }
                    // When only repeating callbacks remain, the client stays active and later
                    // fixes come through this path again.
                    if (mOutdoorCallBacks == null || mOutdoorCallBacks.size() == 0) {
                        doStopOutdoorLocation();
                    }
                    MJLogUtil.logD(TAG, location.toString());
                    AppLocationPerformanceUtils.getInstance().reportLocationTime(System.currentTimeMillis() - startLocationTime);
                }
            });
        }
    };

    /**
     * Returns this so it can be chained before a start call.
     */
    public OutdoorLocationManager isSendEvent(boolean isSendEvent) {
        this.isSendEvent = isSendEvent;
        return this;
    }

    /**
     * 定位完成后保存数据
     */
    private void saveCommonData(final AMapLocation location) {
        UserPositionManager instance = UserPositionManager.getInstance();
        SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
        // Without a city name nothing is stored and no event is posted, but the position held by
        // UserPositionManager below is still updated.
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            GlobalVar.locatedCityName = location.getCity();
            GlobalVar.locatedCityCode = location.getCityCode();
            // Coordinates are written unless this combined run already got an indoor position.
            // City name and code are stored in both cases.
            if (!mIndoorAndOutdoorLocating || !mIndoorLocated) {
                editor.putString("LATITUDE_KEY", location.getLatitude() + "");
                editor.putString("LONGITUDE_KEY", location.getLongitude() + "");
            }
            editor.putString("REAL_CITY_NAME_KEY", location.getCity());
            editor.putString("REAL_CITY_CODE_KEY", location.getCityCode());
            editor.apply();

            // Picks the closest mall from the asset list whose distance, as returned by
            // LocationUtils, is under 0.5. Example: malls at 0.3, 0.8 and 0.1 give the one at 0.1;
            // if all are 0.5 or more, nearByMall becomes null.
            MallBean mostNearByMall = null;
            double mostDistance = Double.MAX_VALUE;
            List<MallBean> allMalls = PersonalModel.getInstance().getMallsByCityFromAsset();
            if (allMalls != null) {
                for (MallBean tMall : allMalls) {
                    double tDistance = -1;
                    // A position that fails to parse keeps the distance at -1 and is skipped by
                    // the check below. The mall's Y is passed first, then its X.
                    try {
                        tDistance = LocationUtils.getDistanceFromCurrentLocation(Double.parseDouble(tMall.getPosY()), Double.parseDouble(tMall.getPosX()));
                    } catch (Exception e) {
                    }
                    if (tDistance >= 0 && tDistance < mostDistance && tDistance < 0.5) {
                        mostNearByMall = tMall;
                        mostDistance = tDistance;
                    }
                }
            }
            nearByMall = mostNearByMall;
            if (isSendEvent) {
                EventBus.getDefault().post(new LocateChangeEvent());
            }
        }
        if (location != null) {
            double mLatitude = location.getLatitude();
            double mLongitude = location.getLongitude();
            // A location with both coordinates exactly 0 is treated like no location, and empty
            // strings are stored.
            if (mLatitude == 0 && mLongitude == 0) {
                instance.setLat("");
                instance.setLog("");
            } else {
                instance.setLat(location.getLatitude() + "");
                instance.setLog(location.getLongitude() + "");
            }
        } else {
            instance.setLat("");
            instance.setLog("");
        }
    }
}
