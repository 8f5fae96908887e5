/*
 * Gets outdoor location fixes through the AMap location client and hands each result to registered
 * callbacks. startOutdoorLocating first registers the callback. It then either answers at once
 * (the app is in the background, or the cached fix is newer than the configured gap), or builds
 * the client if needed, arms a 10-second timeout and starts the client on a pool thread. Results
 * are handled on the main thread. A successful fix is cached, uploaded by an mtop request and a
 * tracking event, saved, and passed to the callbacks; an error result or a timeout passes the last
 * cached fix instead. One-shot callbacks are dropped after a single delivery, and once none remain
 * the client is destroyed and the locating flag is cleared.
 */
package com.quanoto.android.miaojie_compat.location;

import com.taobao.quatavio.model.UserPositionManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.api.common.LauncherParam;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.common.compat.InTimeThreadPool;
import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.common.utils.SharePreferenceHelper;
import com.quanoto.android.miaojie_compat.lifecycle.MiaoCompatLifecycleObserver;
import com.quanoto.android.miaojie_compat.location.mtop.MtopSaveNewLocationRequest;
import com.quanoto.android.miaojie_compat.util.OrangeUtils;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.runtime.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManager {
    private static final String TAG = "LocationManager";

    public static final String SIMULATION_LOCATION_LATITUDE_KEY = "SIMULATION_LATITUDE_KEY";//灰度地址
    public static final String SIMULATION_LOCATION_LONGITUDE_KEY = "SIMULATION_LONGITUDE_KEY";//灰度地址
    public static final String LOCATION_LATITUDE_KEY = "LATITUDE_KEY";//定位纬度
    public static final String LOCATION_LONGITUDE_KEY = "LONGITUDE_KEY";//定位经度
    public static final String LOCATION_REAL_CITY_NAME_KEY = "REAL_CITY_NAME_KEY";//定位结果
    public static final String LOCATION_REAL_CITY_CODE_KEY = "REAL_CITY_CODE_KEY";//定位结果的cityCode
    public static final String LOCATION_REAL_CITY_ID_KEY = "REAL_CITY_ID_KEY";//定位结果的cityId
    /**
     * 10000 ms, used both as the AMap HTTP timeout and as the delay of the main-thread timeout
     * runnable.
     */
    private final int LOCATING_OVERTIME = 10000; //定位超时时间
    private static LocationManager mInstance;
    private AMapLocationClient outLocationClient;
    private AMapLocationClientOption outLocationOption;
    private AMapLocation mAMapLocation;
    /**
     * True from a start until doStopOutdoorLocation. While it is true, further starts only
     * register their callback and wait for the running fix.
     */
    private boolean mInLocating = false;

    private Context mContext = null;

    /**
     * Bound to the main looper, so fixes and timeouts are both handled on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private long startLocationTime = 0;
    /**
     * Set after each delivery on the listener's success path. startOutdoorLocating compares it
     * with the configured gap to decide whether to reuse the cached fix.
     */
    private long latestLocationTime = 0;

    public static LocationManager getInstance() {

        if (mInstance == null) {
            mInstance = new LocationManager();
        }
        return mInstance;
    }

    /**
     * Keeps the application context. The client is built from mContext, and uploadLocation does
     * nothing while it is null.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public interface LocatedCallback {
        void afterLocated(AMapLocation aMapLocation);

        /**
         * Returning true keeps the callback registered so later fixes also reach it. Returning
         * false drops it after one delivery.
         */
        boolean isNeedCallMoreTimes();
    }

    public static abstract class SimpleLocatedCallback implements LocatedCallback {
        @Override
        public boolean isNeedCallMoreTimes() {
            return false;
        }
    }

    /**
     * Copy-on-write, so callbacks can be added or removed from any thread without breaking an
     * iteration in progress.
     */
    private List<LocatedCallback> mOutdoorCallBacks = new CopyOnWriteArrayList<LocatedCallback>();

    private AMapLocationListener outLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {

            // A result cancels the pending timeout, so the timeout cannot deliver a second time
            // for the same start.
            mHandler.removeCallbacks(locationTimeOutCancelRunnable);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only a non-null result with an error code takes this branch and delivers the
                    // old cached fix. A null result falls through, replaces the cache with null
                    // and reaches the callbacks as null.
                    if (aMapLocation != null && aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                        onLocationComplete(mAMapLocation);
                        return;
                    }
                    mAMapLocation = aMapLocation;
                    uploadLocation(aMapLocation);
                    saveLocationData(aMapLocation);
                    onLocationComplete(aMapLocation);
                    // Stamped after delivery. A new start that arrives within the configured gap
                    // after this reuses mAMapLocation.
                    latestLocationTime = System.currentTimeMillis();
                }
            });

        }
    };

    private void uploadLocation(AMapLocation location) {
        if (location == null || mContext == null){
            return;
        }

        /**
         * 上报定位
         */
        MtopSaveNewLocationRequest saveNewLocationRequest = new MtopSaveNewLocationRequest();
        saveNewLocationRequest.lat = location.getLatitude();
        saveNewLocationRequest.lng = location.getLongitude();
        saveNewLocationRequest.deviceId = LauncherParam.getParam("deviceId","");
        // Fire-and-forget: the listener is null and the response is never looked at.
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(saveNewLocationRequest, Constant.TTID).addListener(null).asyncRequest();
        /**
         * 实时埋点
         */
        HashMap message = new HashMap();
        message.put("lat",String.valueOf(location.getLatitude()));
        message.put("lng",String.valueOf(location.getLongitude()));
        TrackCommitEventParams params = TrackCommitEventParams.createInstanceOrNull("OnandOffField");
        params.pageName = "Page_UT";
        params.args = message;
        MegaTrack.createInstance().commitEvent(params);
    }

    public LocationManager() {
    }

    public void startOutdoorLocating(final LocatedCallback callback) {
        MJLogUtil.logD(TAG, "startOutdoorLocating...");
        // The contains check keeps one callback from being registered twice.
        if (callback != null && !mOutdoorCallBacks.contains(callback)) {
            mOutdoorCallBacks.add(callback);
        }

        // In the background no new fix is requested. Every registered callback gets the cached
        // fix, which may be null, and the client stops if no repeat callback is left.
        if (!MiaoCompatLifecycleObserver.isForeground){
            onLocationComplete(mAMapLocation);
            return;
        }

        // A fix is already in progress, so the newly added callback simply waits for it.
        if (mInLocating) {
            return;
        }

        // Gap in milliseconds, defaulting to "1000"; an empty value or "N" turns reuse off. With
        // "1000", a start 600 ms after the last fix is answered from the cache, while a start 1500
        // ms after it requests a new fix.
        String refreshLocatiionTimeGapStr = OrangeUtils.getConfig("REFRESH_LOCATIION_TIME_GAP_MS", "1000");
        //如果是需要回调的，且距离上次定位小于设置的时间间隔，那么复用之前的结果
        if (callback != null && mAMapLocation != null && StringUtil.isNotEmpty(refreshLocatiionTimeGapStr) && !"N".equals(refreshLocatiionTimeGapStr)) {
            long refreshLocatiionTimeGap = Long.parseLong(refreshLocatiionTimeGapStr);
            long gap = System.currentTimeMillis() - latestLocationTime;
            if (gap <= refreshLocatiionTimeGap) {
                MJLogUtil.logD(TAG,"checkRefreshLocationGap: canNotRefreshLocation...");
                // Only this callback is answered here, and the client is left untouched even if
                // the list becomes empty.
                callback.afterLocated(mAMapLocation);
                if (!callback.isNeedCallMoreTimes()) {
                    mOutdoorCallBacks.remove(callback);
                }
                return;
            }else{
                MJLogUtil.logD(TAG, "checkRefreshLocationGap: gap = " + gap + ", refreshLocatiionTimeGap = " + refreshLocatiionTimeGap);
            }
        }

        // Set before the client is built, so starts that arrive while this one is running return
        // early.
        mInLocating = true;

        // The client and its options are built once and reused across starts until
        // doStopOutdoorLocation destroys them.
        if (outLocationClient == null) {
            //初始化定位
            try {
                //高德隐私合规：调用showPrivacy与agree，允许SDK索取信息
                AMapLocationClient.updatePrivacyShow(mContext, true, true);
                AMapLocationClient.updatePrivacyAgree(mContext, true);
                outLocationClient = new AMapLocationClient(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //初始化定位参数
            outLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            outLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置网络请求超时时间
            outLocationOption.setHttpTimeOut(LOCATING_OVERTIME);

            //设置是否返回地址信息（默认返回地址信息）
            outLocationOption.setNeedAddress(true);

            //设置定位参数
            outLocationClient.setLocationOption(outLocationOption);
            // 设置定位监听
            outLocationClient.setLocationListener(outLocationListener);
        }

        // Armed before the client starts. If no result arrives within 10 s, the runnable delivers
        // the cached fix to the callbacks.
        mHandler.postDelayed(locationTimeOutCancelRunnable, LOCATING_OVERTIME);

        // Captured in a final local so the pool task uses this client even if
        // doStopOutdoorLocation nulls the field first.
        final AMapLocationClient client = outLocationClient;
        InTimeThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                startLocationTime = System.currentTimeMillis();
                //调用定位接口
                client.startLocation();
            }
        });
    }

    /**
     * Removes only this caller's callback. The client is destroyed only when no callbacks remain,
     * so other callers keep receiving results.
     */
    public void stopOutdoorLocation(LocatedCallback callback) {
        if (mOutdoorCallBacks.contains(callback)) {
            mOutdoorCallBacks.remove(callback);
        }

        if (mOutdoorCallBacks == null || mOutdoorCallBacks.size() == 0) {
            doStopOutdoorLocation();
        }
        MJLogUtil.logD(TAG, "stopOutdoorLocation...");
    }

    private void doStopOutdoorLocation() {
        if (outLocationClient != null) {
            //停止定位功能，注销定位相关回调接口
            outLocationClient.stopLocation();
            // Destroyed and nulled, so the next start builds a new client with fresh options.
            outLocationClient.onDestroy();
            outLocationClient = null;
            outLocationOption = null;
        }

        mOutdoorCallBacks.clear();
        // Clearing the flag lets the next start request a fresh fix.
        mInLocating = false;
        MJLogUtil.logD(TAG, "doStopOutdoorLocation...");

    }

    /**
     * 保存定位数据
     *
     * @param aMapLocation
     */
    private void saveLocationData(AMapLocation aMapLocation) {
        UserPositionManager userPositionManager = UserPositionManager.getInstance();
        SharedPreferences.Editor sharedPreferencesEditor = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
        // Preferences are written only when the fix has a city name; latitude, longitude, city
        // name and city code are then saved together.
        if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getCity())) {

            sharedPreferencesEditor.putString(LOCATION_LATITUDE_KEY, aMapLocation.getLatitude() + "");
            sharedPreferencesEditor.putString(LOCATION_LONGITUDE_KEY, aMapLocation.getLongitude() + "");
            sharedPreferencesEditor.putString(LOCATION_REAL_CITY_NAME_KEY, aMapLocation.getCity());
            sharedPreferencesEditor.putString(LOCATION_REAL_CITY_CODE_KEY, aMapLocation.getCityCode());
            sharedPreferencesEditor.apply();
        }

        if (aMapLocation != null) {
            double lat = aMapLocation.getLatitude();
            double log = aMapLocation.getLongitude();
            // A fix at 0,0 is treated as no position and stored as empty strings.
            if (lat == 0 && log == 0) {
                userPositionManager.setLat("");
                userPositionManager.setLog("");
            } else {
                userPositionManager.setLat(aMapLocation.getLatitude() + "");
                userPositionManager.setLog(aMapLocation.getLongitude() + "");
            }

            // The mtop coordinates are set in longitude, latitude order, even for 0,0. A failure
            // is only printed.
            try {
                Mtop.instance(IntimeRuntime.getApplication())
                        .setCoordinates(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            userPositionManager.setLat("");
            userPositionManager.setLog("");
        }
    }

    private void onLocationComplete(AMapLocation aMapLocation) {
        // Iterates over a snapshot, so removing one-shot callbacks, or callbacks that start or
        // stop locating themselves, cannot disturb the loop.
        ArrayList<LocatedCallback> chgGroups = new ArrayList(mOutdoorCallBacks);
        for (LocatedCallback callBack : chgGroups) {
            callBack.afterLocated(aMapLocation);
            if (!callBack.isNeedCallMoreTimes()) {
                mOutdoorCallBacks.remove(callBack);
            }
        }

        // Stops only when no repeat callback is left. While one remains, the client keeps
        // delivering fixes and mInLocating stays true.
        if (mOutdoorCallBacks == null || mOutdoorCallBacks.size() == 0) {
            doStopOutdoorLocation();
        }
    }

    /**
     * Requests a fix without a callback. The result is still uploaded and saved, and with no
     * callbacks registered the client is stopped right after that first result.
     */
    public void tiggerLocation() {
        startOutdoorLocating(null);
    }

    //定位超时就停止
    private final Runnable locationTimeOutCancelRunnable = new Runnable() {
        @Override
        public void run() {
            // On timeout the callbacks receive the last cached fix, which may be null or stale.
            onLocationComplete(mAMapLocation);
        }
    };

    public String getLocationLat() {
        // Returns "0" until a fix is cached, and otherwise the cached latitude as Java's default
        // double text.
        String lat = "0";
        if (mAMapLocation != null) {
            lat = mAMapLocation.getLatitude() + "";
        }
        return lat;
    }

    public String getLocationLng() {
        String lng = "0";
        if (mAMapLocation != null) {
            lng = mAMapLocation.getLongitude() + "";
        }
        return lng;
    }

    public AMapLocation getLocation() {
        return mAMapLocation;
    }
}
