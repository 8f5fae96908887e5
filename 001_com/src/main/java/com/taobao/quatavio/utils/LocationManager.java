/*
 * Wraps one AMap location client to fetch the device position on demand and pass the result to
 * registered callbacks. startOutdoorLocating registers a callback, builds the client on first use,
 * arms a timeout on the main-looper handler and hands startLocation to AliThreadPool. Both the
 * listener and the timeout end in onLocationComplete on the main looper. A successful fix is
 * cached in mAMapLocation, uploaded and saved, including to Mtop, before callbacks run. One-shot
 * callbacks are dropped after one call, and once none remain the client is destroyed and the
 * in-progress flag cleared.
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
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.business.SaveNewLocationBusiness;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.UserPositionManager;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.intf.Mtop;

/**
 * 户外定位管理，统一获取当前位置信息
 */
public class LocationManager {

    private static final String TAG = "LocationManager";

    /**
     * Created by getInstance on its first call; init should run before locating, since mContext
     * feeds the AMap client and uploadLocation returns early while it is null.
     */
    private static LocationManager mInstance;

    /**
     * 10000 ms, used both as the client's HTTP timeout and as the delay before
     * locationTimeOutCancelRunnable gives up.
     */
    private final int LOCATING_OVERTIME = 10 * 1000;

    /**
     * Set when a request starts and cleared only in doStopOutdoorLocation, so later calls just add
     * their callback and wait for the running request.
     */
    private boolean mInLocating = false;

    private Context mContext=null;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private long startLocationTime = 0L;

    public static LocationManager getInstance() {
        if (mInstance == null) {
            mInstance = new LocationManager();
        }
        return mInstance;
    }

    /**
     * Callbacks waiting for a fix; startOutdoorLocating skips duplicates, and onLocationComplete
     * removes one-shot entries after calling them.
     */
    private List<LocatedCallback> mOutdoorCallBacks = new CopyOnWriteArrayList<>();

    public interface LocatedCallback {

        void afterLocated(AMapLocation amapLocation);

        /**
         * 是否需要定位多次，为false时，只需要掉一次，为true,位置刷新一次，调用一次afterLocated方法
         */
        boolean isNeedCallMoreTimes();
    }

    /**
     * Base for one-shot callbacks: because isNeedCallMoreTimes returns false, the callback is
     * removed after its first afterLocated.
     */
    public static abstract class SimpleLocatedCallback implements LocatedCallback {

        @Override
        public boolean isNeedCallMoreTimes() {
            return false;
        }
    }

    /**
     * Null before any fix, and null again after the listener delivers a null location.
     */
    public AMapLocation getLocation() {
        return mAMapLocation;
    }

    public String getLocationLat(){
        if (mAMapLocation!=null)
            return String.valueOf(mAMapLocation.getLatitude());
        return "0";
    }

    public String getLocationLng(){
        if (mAMapLocation!=null)
            return String.valueOf(mAMapLocation.getLongitude());
        return "0";
    }


    private AMapLocationClient outLocationClient;
    private AMapLocationClientOption outLocationOption;
    /**
     * The handling is posted to mHandler so it runs on the main looper like the timeout runnable;
     * the timeout is removed first so it does not also complete the request.
     */
    private AMapLocationListener outLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            mHandler.removeCallbacks(locationTimeOutCancelRunnable);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A non-null result with an error code leaves the cache alone and reports the
                    // previous fix; a null result falls through, clearing the cache and blanking
                    // the stored position.
                    if (amapLocation != null && amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                        onLocationComplete(mAMapLocation);
                        return;
                    }
                    mAMapLocation = amapLocation;
                    uploadLocation(amapLocation);
                    saveLocationData(amapLocation);
                    onLocationComplete(amapLocation);
                    AppLocationPerformanceUtils.getInstance().reportLocationTime(System.currentTimeMillis() - startLocationTime);
                }
            });

        }
    };

    /**
     * 初始化定位管理器
     */
    public void init(Context application) {
        mContext = application.getApplicationContext();
    }

    /**
     * A null callback, as from tiggerLocation, still starts a request; the fix is cached and
     * saved, and the client stops afterwards because no callback remains.
     */
    public void startOutdoorLocating(LocatedCallback locatedCallback) {
        MJLogUtil.logD(TAG, "startOutdoorLocating...");
        if (locatedCallback != null && !mOutdoorCallBacks.contains(locatedCallback)) {
            mOutdoorCallBacks.add(locatedCallback);
        }
        // When this check fails no request starts, and every waiting callback gets the cached fix,
        // possibly null, right away.
        if (!AppForgroundObserver.checkCopyOrLocationIsForeground()) {
            onLocationComplete(mAMapLocation);
            return;
        }
        // 正在定位中，不重复发起
        if (mInLocating) {
            return;
        }

        mInLocating = true;

        // The client is destroyed in doStopOutdoorLocation, so each fresh run repeats the privacy
        // calls, which come before the constructor, and reapplies the options; if construction
        // throws, callbacks get the cached fix.
        if (outLocationClient == null) {
            try {
                AMapLocationClient.updatePrivacyShow(mContext,  true, true);
                AMapLocationClient.updatePrivacyAgree(mContext,true);
                outLocationClient = new AMapLocationClient(mContext);
            } catch (Exception e) {
                e.printStackTrace();
                onLocationComplete(mAMapLocation);
                return;
            }

            outLocationOption = new AMapLocationClientOption();
            outLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            outLocationOption.setHttpTimeOut(LOCATING_OVERTIME);
            outLocationOption.setNeedAddress(true);
            outLocationClient.setLocationOption(outLocationOption);
            outLocationClient.setLocationListener(outLocationListener);
        }
        // If no result arrives within LOCATING_OVERTIME, callbacks get the cached fix and a
        // failure time is reported.
        mHandler.postDelayed(locationTimeOutCancelRunnable, LOCATING_OVERTIME);
        // Held in a local so the runnable uses this client even if doStopOutdoorLocation nulls the
        // field before it runs.
        final AMapLocationClient client = outLocationClient;
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The start time feeds the duration reported on success.
                startLocationTime = System.currentTimeMillis();
                client.startLocation();
            }
        });
    }
    private final Runnable locationTimeOutCancelRunnable = new Runnable() {
        @Override
        public void run() {
            onLocationComplete(mAMapLocation);
            AppLocationPerformanceUtils.getInstance().reportLocationTimeFaile();
        }
    };
    /**
     * Iterates a snapshot so removals do not disturb the pass. Example: with one repeating
     * callback and one SimpleLocatedCallback, both are called, only the repeating one stays and
     * the client keeps running; with only one-shot callbacks the list empties and locating stops.
     */
    private void onLocationComplete(AMapLocation amapLocation) {
        final List<LocatedCallback> callBacks = mOutdoorCallBacks;
        final List<LocatedCallback> callbacks = new ArrayList<LocatedCallback>(callBacks);
        for (final LocatedCallback callback : callbacks) {
            callback.afterLocated(amapLocation);
            if (!callback.isNeedCallMoreTimes()) {
                mOutdoorCallBacks.remove(callback);
            }

        }
        if (mOutdoorCallBacks == null || mOutdoorCallBacks.size() == 0) {
            doStopOutdoorLocation();
        }
    }

    public void stopOutdoorLocation(LocatedCallback callback) {
        if (mOutdoorCallBacks.contains(callback)) {
            mOutdoorCallBacks.remove(callback);
        }
        if (mOutdoorCallBacks == null || mOutdoorCallBacks.size() == 0) {
            doStopOutdoorLocation();
        }
        MJLogUtil.logD(TAG, "stopOutdoorLocation...");
    }

    /**
     * Undoes everything a run set up: timeout, client, options, callbacks and the in-progress
     * flag, so the next start begins from scratch.
     */
    private void doStopOutdoorLocation() {
        mHandler.removeCallbacks(locationTimeOutCancelRunnable);
        if (outLocationClient != null) {
            outLocationClient.stopLocation();
            outLocationClient.onDestroy();
            outLocationClient = null;
            outLocationOption = null;
        }
        mOutdoorCallBacks.clear();
        mInLocating = false;
        MJLogUtil.logD(TAG, "doStopOutdoorLocation...");
    }

    /**
     * Only a result with a non-empty city updates GlobalVar and the four preference strings; the
     * coordinates still reach UserPositionManager and Mtop either way.
     */
    private void saveLocationData(AMapLocation amapLocation) {
        UserPositionManager userPositionManager = UserPositionManager.getInstance();
        SharedPreferences.Editor sharedPreferencesEditor = SharePreferenceHelper
                .getInstance().getSharedPreferencesEditor();
        if (amapLocation != null && !TextUtils.isEmpty(amapLocation.getCity())) {
            GlobalVar.locatedCityName = amapLocation.getCity();
            GlobalVar.locatedCityCode = amapLocation.getCityCode();
            sharedPreferencesEditor.putString("LATITUDE_KEY", "" + amapLocation.getLatitude());
            sharedPreferencesEditor.putString("LONGITUDE_KEY", "" + amapLocation.getLongitude());
            sharedPreferencesEditor.putString("REAL_CITY_NAME_KEY", amapLocation.getCity());
            sharedPreferencesEditor.putString("REAL_CITY_CODE_KEY", amapLocation.getCityCode());
            sharedPreferencesEditor.apply();
        }

        if (amapLocation != null) {
            double Latitude = amapLocation.getLatitude();
            double Longitude = amapLocation.getLongitude();
            // A 0.0/0.0 pair is stored as blank strings rather than as coordinates.
            if (Latitude == 0.0 && Longitude == 0.0){
                userPositionManager.setLat("");
                userPositionManager.setLog("");
            }else{
                userPositionManager.setLat("" + amapLocation.getLatitude());
                userPositionManager.setLog("" + amapLocation.getLongitude());
            }

            // 设置经纬度
            try{
                Mtop mtop = Mtop.instance(CommonApplication.application);
                // setCoordinates takes longitude first, then latitude; an exception here is
                // printed and saving carries on.
                mtop.setCoordinates(String.valueOf(amapLocation.getLongitude()),String.valueOf(amapLocation.getLatitude()));
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            userPositionManager.setLat("");
            userPositionManager.setLog("");
        }

    }

    private SaveNewLocationBusiness saveNewLocationBusiness;

    private AMapLocation mAMapLocation;

    /**
     * The previous SaveNewLocationBusiness is destroyed before a new one is made, so only the
     * latest fix's save stays alive; the coordinates are also sent as a UT exposure event.
     */
    private void uploadLocation(AMapLocation amapLocation){
        if (amapLocation==null||mContext==null)
            return;
        if (saveNewLocationBusiness!=null){
            saveNewLocationBusiness.destroy();
            saveNewLocationBusiness =null;
        }
        saveNewLocationBusiness = new SaveNewLocationBusiness(mHandler,mContext);
        saveNewLocationBusiness.save(amapLocation.getLatitude(),amapLocation.getLongitude());
        HashMap<String,String> arg = new HashMap<>();
        arg.put("lat",String.valueOf(amapLocation.getLatitude()));
        arg.put("lng",String.valueOf(amapLocation.getLongitude()));
        TBSUtil.customExpose("Page_UT","OnandOffField",arg);
    }

    /**
     * Starts a request with no callback, only to refresh the cached and saved location.
     */
    public void tiggerLocation(){
        startOutdoorLocating(null);
    }
}
